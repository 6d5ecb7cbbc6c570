package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the TensorFlow Lite Interpreter, whose native code runs only on Android. It reads
 * the face model in its plain form (text lines "input <height> <width> <channels>" and
 * "output <values>", '#' starts a comment) and runs it through wrapper, the model runner.
 */
public final class Interpreter {
    public final NativeInterpreterWrapper wrapper;

    public Interpreter(ByteBuffer model) {
        byte[] bytes = new byte[model.remaining()];
        model.duplicate().get(bytes);
        int[] input = null;
        int output = 0;
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words[0].equals("input") && words.length == 4) {
                input = new int[] {Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])};
            } else if (words[0].equals("output") && words.length == 2) {
                output = Integer.parseInt(words[1]);
            }
        }
        if (input == null || output <= 0) {
            throw new IllegalArgumentException("The model does not give its input and output sizes");
        }
        this.wrapper = new NativeInterpreterWrapper(input[0], input[1], input[2], output);
    }
}
