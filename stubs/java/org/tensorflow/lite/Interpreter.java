// Stand-in for TensorFlow Lite's Interpreter, whose native runtime can't load under the JVM/Robolectric.
// A model file here is a plain table, one output class per line: the class's mean colour "r g b" (0..1);
// run() scores a float RGB input by its mean colour, softmax over the negative distances to each class.
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

public final class Interpreter implements AutoCloseable {
    private final float[][] classes;

    public Interpreter(File model) {
        try {
            List<String> lines = Files.readAllLines(model.toPath());
            classes = new float[lines.size()][3];
            for (int i = 0; i < classes.length; i++) {
                String[] v = lines.get(i).trim().split("\\s+");
                for (int c = 0; c < 3; c++) classes[i][c] = Float.parseFloat(v[c]);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Not a model: " + model, e);
        }
    }

    /** input: direct buffer of floats r,g,b per pixel; output: float[1][classes]. */
    public void run(Object input, Object output) {
        ByteBuffer in = ((ByteBuffer) input).duplicate().order(((ByteBuffer) input).order());
        in.rewind();
        float[] out = ((float[][]) output)[0];
        if (out.length != classes.length) throw new IllegalArgumentException("Output has " + out.length + " classes, model " + classes.length);
        double[] mean = new double[3];
        int n = in.remaining() / 12;
        for (int p = 0; p < n; p++) for (int c = 0; c < 3; c++) mean[c] += in.getFloat();
        double sum = 0;
        for (int i = 0; i < out.length; i++) {
            double d = 0;
            for (int c = 0; c < 3; c++) d += Math.pow(mean[c] / Math.max(n, 1) - classes[i][c], 2);
            out[i] = (float) Math.exp(-10 * Math.sqrt(d));
            sum += out[i];
        }
        for (int i = 0; i < out.length; i++) out[i] /= sum;
    }

    /**
     * Does nothing, so run still works after close; TensorFlow Lite's throws once closed.
     */
    @Override
    public void close() {
    }
}
