// Stand-in for the screen-capture library's recording callback: receives the finished recording.
package e.d.a.a;

import java.io.File;

public class b {
    public void b(File file) {
    }
}
