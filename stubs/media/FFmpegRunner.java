// Stand-in for the FFmpeg library's editor: runs Debian's ffmpeg off the main thread and reports
// progress, success or failure on the main thread.
package media;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import d.e_2;

public class FFmpegRunner {
    public static class Output {
        final String path;

        public Output(String path) {
            this.path = path;
        }
    }

    public static void exec(FFmpegInput input, Output output, e_2 listener) {
        List<String> args = input.args();
        args.add(output.path);
        run(args, input.durationUs(), listener);
    }

    /** cmd: ffmpeg arguments separated by spaces; duration in microseconds. */
    public static void execCmd(String cmd, long duration, e_2 listener) {
        run(Arrays.asList(cmd.trim().split(" +")), duration, listener);
    }

    private static void run(List<String> args, long duration, e_2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try {
                List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-v", "error", "-progress", "pipe:1"));
                cmd.addAll(args);
                Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                for (String line; (line = r.readLine()) != null; ) {
                    if (duration > 0 && line.matches("out_time_us=\\d+")) {
                        float progress = Math.min(1f, Long.parseLong(line.substring(12)) / (float) duration);
                        main.post(() -> listener.b(progress));
                    }
                }
                ok = p.waitFor() == 0;
            } catch (Exception e) {
                ok = false;
            }
            boolean success = ok;
            main.post(() -> {
                if (success) listener.onSuccess();
                else listener.a();
            });
        }).start();
    }
}
