/*
 * Turns rotation-vector sensor events into a 4x4 view matrix and a roll angle for every registered
 * listener. Each event becomes a rotation matrix, is remapped for the display rotation, measured
 * for roll, turned 90 degrees about X, and multiplied by a recenter matrix computed once from the
 * first event. remappedMatrix is shared scratch space for several steps, so the steps rely on
 * running one at a time in the order onSensorChanged calls them.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

public final  class RotationSensorListener implements SensorEventListener  {

    public final Display display;
    public final RotationSensorListener.RotationListener[] listeners;
    public final float[] rotationMatrix = new float[16];
    public final float[] remappedMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] orientationAngles = new float[3];
    /**
     * False until the first applyProjection call, which fixes projectionMatrix from that frame;
     * every later frame reuses it.
     */
    public boolean matrixReady;

    public RotationSensorListener(Display display, RotationListener... listeners) {
        this.display = display;
        this.listeners = listeners;
    }

    public static void rotateX90(float[] matrix) {
        Matrix.rotateM(matrix, 0, 90.0F, 1.0F, 0.0F, 0.0F);
    }

    public final void applyProjection(float[] matrix) {
        if (!this.matrixReady) {
            MatrixUtil.computeRecenterMatrix(this.projectionMatrix, matrix);
            this.matrixReady = true;
        }

        // matrix is copied out first because multiplyMM writes its result into matrix, which would
        // otherwise be both input and output.
        float[] temp = this.remappedMatrix;
        System.arraycopy(matrix, 0, temp, 0, temp.length);
        Matrix.multiplyMM(matrix, 0, this.remappedMatrix, 0, this.projectionMatrix, 0);
    }

    public final float computeRoll(float[] matrix) {
        // 1 is SensorManager.AXIS_X and 131 is AXIS_MINUS_Z; getOrientation fills azimuth, pitch
        // and roll in radians, and index 2 is the roll.
        SensorManager.remapCoordinateSystem(matrix, 1, 131, this.remappedMatrix);
        SensorManager.getOrientation(this.remappedMatrix, this.orientationAngles);
        return this.orientationAngles[2];
    }

    public final void notifyListeners(float[] matrix, float roll) {
        RotationSensorListener.RotationListener[] targets = this.listeners;
        int count = targets.length;

        for(int index = 0; index < count; ++index) {
            targets[index].onRotationChanged(matrix, roll);
        }

    }

    // Remaps the rotation matrix axes to match the display rotation
    public final void remapForRotation(float[] matrix, int rotation) {
        // Rotation 0 leaves the matrix untouched.
        if (rotation != 0) {
            // With SensorManager axis constants, rotation 1 gives (AXIS_Y, AXIS_MINUS_X), rotation
            // 2 gives (AXIS_MINUS_X, AXIS_MINUS_Y) and rotation 3 gives (AXIS_MINUS_Y, AXIS_X).
            int axisX = 129;
            int axisY = 1;
            if (rotation != 1) {
                if (rotation != 2) {
                    if (rotation != 3) {
                        // Any other rotation value calls AudioErrors.fail and returns with the
                        // matrix unchanged.
                        AudioErrors.fail();
                        return;
                    }

                    axisX = 130;
                } else {
                    axisY = 130;
                }
            } else {
                axisY = 129;
                axisX = 2;
            }

            // remapCoordinateSystem needs separate input and output arrays, so the matrix is
            // copied to scratch and remapped back into itself.
            float[] temp = this.remappedMatrix;
            System.arraycopy(matrix, 0, temp, 0, temp.length);
            SensorManager.remapCoordinateSystem(this.remappedMatrix, axisX, axisY, matrix);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
        this.remapForRotation(this.rotationMatrix, this.display.getRotation());
        float roll = this.computeRoll(this.rotationMatrix);
        // Roll has already been taken, so it does not include this extra 90 degree tilt.
        rotateX90(this.rotationMatrix);
        this.applyProjection(this.rotationMatrix);
        this.notifyListeners(this.rotationMatrix, roll);
    }

    public interface RotationListener {
        void onRotationChanged(float[] matrix, float roll);
    }
}
