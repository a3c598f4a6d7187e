/*
 * A test helper that stands in for the device. start gives the shadow sensor manager an
 * accelerometer and runs an activity to its shown state, tilt feeds readings to whatever listens,
 * and tap sends a touch. start must come before tilt, since tilt sends readings from the
 * accelerometer that the latest start made.
 */
package com.jalmeren.mobile.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The phone's part in the tests and the start: its accelerometer, its touch screen, and starting
 * activities as the system does.
 */
public final class Phone {
    /**
     * Shared between start and tilt; null until the first start.
     */
    private static Sensor accelerometer;

    private Phone() {
    }

    /**
     * Starts, resumes and shows the activity that the intent names, on a phone with an
     * accelerometer.
     */
    public static Activity start(final Intent intent) {
        // A new sensor on every start, added to the application's sensor manager, so
        // BoardActivity's getDefaultSensor finds an accelerometer to register with.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(accelerometer);
        try {
            final Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Runs what was posted to the main thread during startup before the activity is handed
            // back.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            // A component that names a class not on the classpath is reported as a bad argument.
            throw new IllegalArgumentException(e);
        }
    }

    public static <T extends Activity> T start(final Class<T> activity) {
        return activity.cast(start(new Intent(RuntimeEnvironment.getApplication(), activity)));
    }

    /**
     * Sends the listeners of the activity's sensor manager the given number of accelerometer
     * readings.
     */
    public static void tilt(final Activity activity, final float x, final float y, final int frames) {
        final SensorManager sensors = activity.getSystemService(SensorManager.class);
        for (int frame = 0; frame < frames; frame++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, y, 0}).build());
        }
    }

    /**
     * Touches the view at the point and lifts the finger there.
     */
    public static void tap(final View view, final float x, final float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            final long now = SystemClock.uptimeMillis();
            // Down and up use the same time and point, so the view sees a tap with no movement.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }
}
