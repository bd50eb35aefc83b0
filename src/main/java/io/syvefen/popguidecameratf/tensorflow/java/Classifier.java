/*
 * create checks that the model file is readable and builds a TF Lite Interpreter, turning its
 * IllegalArgumentException into IOException. recognizeImage packs every pixel as three floats,
 * runs the model once, pairs each output score with the label at the same index and returns the
 * three highest. The recognizing flag is true only while a call runs and can be read from other
 * threads.
 */
package io.syvefen.popguidecameratf.tensorflow.java;

import android.graphics.Bitmap;

import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** Labels a square RGB image with a TF Lite model that has one output score per label, best first. */
public class Classifier {
    private static final int MAX_RESULTS = 3;

    private final Interpreter interpreter;
    private final List<String> labels;
    private volatile boolean recognizing;

    private Classifier(Interpreter interpreter, List<String> labels) {
        this.interpreter = interpreter;
        this.labels = labels;
    }

    public static Classifier create(File model, List<String> labels) throws IOException {
        if (!model.canRead()) throw new IOException("Can't read model " + model);
        try {
            return new Classifier(new Interpreter(model), labels);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    public List<Recognition> recognizeImage(Bitmap bitmap) {
        recognizing = true;
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Twelve bytes per pixel, three 4-byte floats; a 224x224 bitmap needs 602112 bytes.
            // The bitmap's size must match the model's input.
            ByteBuffer input = ByteBuffer.allocateDirect(pixels.length * 12).order(ByteOrder.nativeOrder());
            for (int p : pixels) {
                // Alpha is dropped and each channel scaled to 0..1; pixel 0xFF8040C0 gives 0.502,
                // 0.251 and 0.753.
                input.putFloat(((p >> 16) & 0xFF) / 255f).putFloat(((p >> 8) & 0xFF) / 255f).putFloat((p & 0xFF) / 255f);
            }
            // The label list must have as many entries as the model has output scores.
            float[][] output = new float[1][labels.size()];
            interpreter.run(input, output);
            List<Recognition> results = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) results.add(new Recognition(labels.get(i), output[0][i]));
            results.sort((a, b) -> Float.compare(b.confidence, a.confidence));
            // Fewer than three labels return them all; the result is a view of the sorted list.
            return results.subList(0, Math.min(MAX_RESULTS, results.size()));
        } finally {
            // Runs even when the interpreter throws, so the flag never stays set.
            recognizing = false;
        }
    }

    public static class Recognition {
        private final String title;
        private final Float confidence;

        Recognition(String title, Float confidence) {
            this.title = title;
            this.confidence = confidence;
        }

        public String getTitle() {
            return title;
        }

        public Float getConfidence() {
            return confidence;
        }

        @Override
        public String toString() {
            return title + " " + confidence;
        }
    }
}
