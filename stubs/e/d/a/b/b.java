// Stand-in for the screen-capture library (MediaProjection helper): asks the system for capture,
// "records" into a short file while showing the notification, and hands the file to the callback when stopped.
package e.d.a.b;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.widget.Chronometer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.functions.Function0;

public class b {
    private static final int REQUEST_CODE = 10086;
    private static final b INSTANCE = new b();
    private Function0<Notification> notification;
    private e.d.a.a.b callback;
    private Context context;
    private File file;
    private long startTime;

    public static b e() {
        return INSTANCE;
    }

    public void f(Function0<Notification> notification) {
        this.notification = notification;
    }

    public void g(Chronometer chronometer, boolean audio, e.d.a.a.b callback) {
        this.callback = callback;
    }

    public void h(Activity activity) {
        context = activity.getApplicationContext();
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /**
     * Ignores requestCode, resultCode, data and audio, so nothing is captured and a refused
     * request still starts the fake recording; a MediaProjection recorder needs resultCode and
     * data to capture.
     */
    public void d(int requestCode, int resultCode, Intent data, boolean audio, boolean showNotification) {
        file = new File(context.getCacheDir(), "capture_" + System.currentTimeMillis() + ".mp4");
        startTime = System.currentTimeMillis();
        if (showNotification && notification != null) manager().notify(REQUEST_CODE, notification.invoke());
    }

    public void j(Activity activity) {
        if (file == null) return;
        File done = file;
        file = null;
        try (FileOutputStream out = new FileOutputStream(done)) {
            out.write(("screen capture, ms: " + (System.currentTimeMillis() - startTime)).getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        manager().cancel(REQUEST_CODE);
        if (callback != null) callback.b(done);
    }

    public void i() {
        callback = null;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
