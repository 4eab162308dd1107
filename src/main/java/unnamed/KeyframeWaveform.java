/*
 * Builds a waveform whose rate varies as a piecewise-linear curve through sorted (position, value)
 * points. addPoint inserts a point and rebuilds the running integral in offsets. interpolate
 * integrates the curve up to x, and sample adds a phase shift g and feeds the result to the shape
 * chosen by waveType.
 */
package unnamed;

import java.util.Arrays;

public final class KeyframeWaveform {

    public double[] offsets;
    public double[] positions;
    public float[] values;
    public CustomCurve shaper;
    public int waveType;

    /**
     * Example: with positions {0,1} and values {1,1}, addPoint(0.5, 3) finds insertion index 1,
     * giving positions {0,0.5,1}, values {1,3,1} and offsets {0,1,2}. If the position already
     * exists, the new point goes before the existing one.
     */
    public final void addPoint(double position, float value) {
        int size = this.values.length + 1; // size = new size of arrays
        int indx = Arrays.binarySearch(this.positions, position);
        if (indx < 0) {
            indx = -indx - 1;
        }

        this.positions = Arrays.copyOf(this.positions, size);
        this.values = Arrays.copyOf(this.values, size);
        this.offsets = new double[size];
        System.arraycopy(this.positions, indx, this.positions, indx + 1, size - indx - 1);
        System.arraycopy(this.values, indx, this.values, indx + 1, size - indx - 1);

        this.positions[indx] = position;
        this.values[indx] = value;
        // offsets[i] is the rate integrated from the first position up to positions[i].
        for (int i = 1; i < size; i++) {
            this.offsets[i] = this.offsets[i - 1] + (this.positions[i] - this.positions[i - 1]) * (this.values[i - 1] + this.values[i]) / 2.0;
        }
    }


    /**
     * Expects the first position at or below 0 and the last at or above 1, so any x strictly
     * inside has a left neighbour. The result is offsets[indx-1] plus y1·(x−p1) + m·(x−p1)²/2, the
     * exact area under the line from p1 to x.
     */
    public final double interpolate(double x) {
        if (x <= 0.0) {
            return 0.0;
        }
        else if (x >= 1.0) {
            return 1.0;
        }
        else {
            int indx = Arrays.binarySearch(this.positions, x);
            if (indx < 0) {
                indx = -indx - 1;
            }

            float y2 = this.values[indx];
            float y1 = this.values[indx - 1];
            double p2 = this.positions[indx];
            double p1 = this.positions[indx - 1];
            double m = (y2 - y1) / (p2 - p1);

            double running = (x - p1) * (y1 - m * p1);
            double g = (x * x - p1 * p1) * m / 2.0;
            return g + (running + this.offsets[indx - 1]);
        }
    }

    public final double sample(double x, double g) {
        double phase = this.interpolate(x) + g;
        // For non-negative phase: 1 is a square wave (+1, then −1), 2 a triangle starting at 0, 3
        // a sawtooth rising from −1 to 1, 4 its mirror, 5 cosine, 6 bumps from 0 to 1 twice per
        // cycle, 7 the shaper curve, and others sine.
        switch (this.waveType) {
            default: {
                return Math.sin(Math.PI * 2 * phase);
            }
            case 7: {
                return this.shaper.valueAt(phase % 1.0);
            }
            case 6: {
                double wave = 1.0 - Math.abs(phase * 4.0 % 4.0 - 2.0);
                return 1.0 - wave * wave;
            }
            case 5: {
                return Math.cos(phase * 6.283185307179586);
            }
            case 4: {
                return 1.0 - (phase * 2.0 + 1.0) % 2.0;
            }
            case 3: {
                return (phase * 2.0 + 1.0) % 2.0 - 1.0;
            }
            case 2: {
                double wave = (phase * 4.0 + 1.0) % 4.0;
                return 1.0 - Math.abs(wave - 2.0);
            }
            case 1: 
        }
        return Math.signum(0.5 - phase % 1.0);
    }



    @Override
    public final String toString() {
        return "pos =" + Arrays.toString(this.positions) + " period=" + Arrays.toString(this.values);
    }
}
