package recognition;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import org.tensorflow.lite.Interpreter;

import util.Logger;

/**
 * The face-signature model: a square face picture of inputSize pixels goes in through imageData
 * (RGB, as bytes when quantized, else as floats in [-1, 1)) and 192 values come out in embeddings.
 * registered maps each registered person's name to a Recognition holding their signature.
 */
public final class FaceModel implements FaceClassifier {
    public static final Logger LOGGER = new Logger();
    /**
     * The model's output width; embeddings is sized from it, so a model with another width needs
     * this changed too.
     */
    public static final int EMBEDDING_SIZE = 192;

    public final Interpreter interpreter;
    public final int inputSize;
    public final boolean quantized;
    public final int[] pixels;
    public final ByteBuffer imageData;
    public final HashMap registered = new HashMap<>();
    /**
     * One row of 192 values, the batch-of-one output shape the interpreter writes into.
     */
    public float[][] embeddings = new float[1][EMBEDDING_SIZE];

    public FaceModel(Interpreter interpreter, int inputSize, boolean quantized) {
        this.interpreter = interpreter;
        this.inputSize = inputSize;
        this.quantized = quantized;
        // One packed int per pixel of the square input.
        this.pixels = new int[inputSize * inputSize];
        // Three channels per pixel, one byte each when quantized, else a four-byte float. For
        // example, inputSize 112 gives 37,632 or 150,528 bytes.
        this.imageData = ByteBuffer.allocateDirect(inputSize * inputSize * 3 * (quantized ? 1 : 4));
        // Native order, so floats put here are read back by the interpreter with the same byte
        // order.
        this.imageData.order(ByteOrder.nativeOrder());
    }

    public static FaceModel create(AssetManager assets, String modelFile, int inputSize, boolean quantized) throws IOException {
        byte[] bytes;
        try (InputStream in = assets.open(modelFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                out.write(chunk, 0, read);
            }
            bytes = out.toByteArray();
        }
        // The interpreter takes the model as a direct buffer. The whole file is read into memory
        // first because the asset stream gives no direct buffer.
        ByteBuffer model = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        model.put(bytes);
        // put() leaves the position at the end; without the rewind the interpreter would see no
        // bytes.
        model.rewind();
        return new FaceModel(new Interpreter(model), inputSize, quantized);
    }

    /** Scales a signature to unit length, so distances between two faces lie between 0 and 2. */
    public static float[] prepareEmbedding(float[] embedding) {
        float sum = 0.0f;
        for (float value : embedding) {
            sum += value * value;
        }
        float norm = (float) Math.sqrt(sum);
        float[] prepared = new float[embedding.length];
        for (int i = 0; i < embedding.length; i++) {
            // An all-zero signature has no direction, so it stays all zeros instead of becoming
            // NaN from 0/0.
            prepared[i] = norm > 0 ? embedding[i] / norm : 0.0f;
        }
        return prepared;
    }
}
