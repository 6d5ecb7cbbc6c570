package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Stand-in for TensorFlow Lite's model runner behind the Interpreter (NativeInterpreterWrapper),
 * running the face-signature model by a plain rule: the image is cut into a square grid of cells,
 * as many as the output holds per channel (192 values over 3 channels make an 8 x 8 grid), and each
 * value is the mean of one channel over one cell. The same picture always gives the same signature;
 * faces of other colouring or layout give signatures far from it.
 */
public final class NativeInterpreterWrapper {
    public final int height;
    public final int width;
    public final int channels;
    public final int outputSize;

    NativeInterpreterWrapper(int height, int width, int channels, int outputSize) {
        this.height = height;
        this.width = width;
        this.channels = channels;
        this.outputSize = outputSize;
    }

    /** Runs the model on inputs[0] (float or byte pixels, row by row) into the float[1][n] at output 0. */
    public final void run(Object[] inputs, Map outputs) {
        ByteBuffer source = (ByteBuffer) inputs[0];
        ByteBuffer in = source.duplicate().order(source.order());
        in.rewind();
        int values = height * width * channels;
        // The pixel type is guessed from the buffer size, whereas TensorFlow Lite takes it from
        // the model's input tensor.
        boolean quantized = in.remaining() < values * 4;
        if (in.remaining() < values) {
            throw new IllegalArgumentException("Input holds " + in.remaining() + " bytes, the model needs " + values + " values");
        }
        int grid = (int) Math.round(Math.sqrt(outputSize / (double) channels));
        float[] sums = new float[grid * grid * channels];
        int[] counts = new int[grid * grid];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int cell = (row * grid / height) * grid + col * grid / width;
                counts[cell]++;
                for (int channel = 0; channel < channels; channel++) {
                    float value = quantized ? ((in.get() & 0xff) - 128.0f) / 128.0f : in.getFloat();
                    sums[cell * channels + channel] += value;
                }
            }
        }
        float[] signature = ((float[][]) outputs.get(0))[0];
        for (int i = 0; i < signature.length && i < sums.length; i++) {
            signature[i] = sums[i] / counts[i / channels];
        }
    }
}
