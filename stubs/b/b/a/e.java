// Stand-in for the Luban image-compression library: the compression listener.
package b.b.a;

import java.io.File;
import java.util.List;

/**
 * 压缩回调，都在主线程调用。
 */
public interface e {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable throwable);
}
