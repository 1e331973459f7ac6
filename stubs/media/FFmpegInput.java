// Stand-in for the FFmpeg library's video input: clip, crop and rotate/flip options become ffmpeg arguments.
package media;

import java.util.ArrayList;
import java.util.List;

public class FFmpegInput {
    final String path;
    private float start = -1, length;
    private final List<String> filters = new ArrayList<>();
    private String orientation;

    public FFmpegInput(String path) {
        this.path = path;
    }

    /** Rotation 0/90/180/270 clockwise; flip mirrors left to right. */
    public FFmpegInput setOption(int rotation, boolean flip) {
        String f = rotation == 90 ? "transpose=1" : rotation == 180 ? "hflip,vflip" : rotation == 270 ? "transpose=2" : null;
        orientation = flip ? (f == null ? "hflip" : f + ",hflip") : f;
        return this;
    }

    /** Clip: start and length in seconds. */
    public FFmpegInput a(float start, float length) {
        this.start = start;
        this.length = length;
        return this;
    }

    /** Crop w x h at x, y; sizes are made even for the yuv420p encoders. */
    public FFmpegInput b(float w, float h, float x, float y) {
        filters.add("crop=" + ((int) w & ~1) + ":" + ((int) h & ~1) + ":" + (int) x + ":" + (int) y);
        return this;
    }

    long durationUs() {
        return start >= 0 ? (long) (length * 1000000) : Jni.NativeHelper.getDuration(path);
    }

    List<String> args() {
        List<String> args = new ArrayList<>();
        if (start >= 0) {
            args.add("-ss");
            args.add(String.valueOf(start));
            args.add("-t");
            args.add(String.valueOf(length));
        }
        args.add("-i");
        args.add(path);
        List<String> vf = new ArrayList<>(filters);
        if (orientation != null) vf.add(orientation);
        if (!vf.isEmpty()) {
            args.add("-vf");
            args.add(String.join(",", vf));
        }
        return args;
    }
}
