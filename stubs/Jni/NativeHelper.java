// Stand-in for the FFmpeg library's native helper: asks Debian's ffprobe for a video's length.
package Jni;

public class NativeHelper {
    /** Length in microseconds, 0 when ffprobe cannot tell. */
    public static long getDuration(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return (long) (Double.parseDouble(out) * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }
}
