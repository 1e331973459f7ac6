// Stand-in for the FFmpeg library's editor listener: a() failure, b(progress 0..1), onSuccess().
package d;

public interface e_2 {
    void a();

    void b(float progress);

    void onSuccess();
}
