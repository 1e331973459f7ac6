// Stand-in for RxHttp (rxhttp.wrapper.param.RxHttp.postForm, obfuscated k.f.i.r.q): a form POST to
// System property rxhttp.baseUrl (else ApiConfig.baseUrl) + path.
package k.f.i;

import com.ca.hsix.entity.ApiConfig;

public class r {

    public static t q(String path) {
        return new t(System.getProperty("rxhttp.baseUrl", ApiConfig.baseUrl) + path);
    }
}
