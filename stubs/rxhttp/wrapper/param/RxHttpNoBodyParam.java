/*
 * Small working replacement for RxHttp (not served by any registry here): a request without a
 * body, as RxHttp.get makes it.
 */
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp {
    RxHttpNoBodyParam(String url) {
        super(url);
    }
}
