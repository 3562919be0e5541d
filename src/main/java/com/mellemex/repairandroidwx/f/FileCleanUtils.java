/*
 * Wraps reading and deleting the app's storage folders in RxJava Observables. getFileDataSizes
 * emits three CleanData entries, with ids 0, 1 and 2, for the cache folder, the databases folder
 * and the files folder, each with its raw and formatted size. cleanFileData takes such a list back
 * and deletes the folders whose entries are selected. Observable.create does no work until someone
 * subscribes, every subscription repeats the work, and it runs on whatever Scheduler the
 * subscriber uses.
 */
package com.mellemex.repairandroidwx.f;

import android.content.Context;

import com.mellemex.repairandroidwx.entity.setting.CleanData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class FileCleanUtils {

    /**
     * 获取文件缓存数据
     *
     * @return Observable<CleanData>
     */
    public static Observable<CleanData> getFileDataSizes(final Context context) {
        return Observable.create(new Observable.OnSubscribe<CleanData>() {

            @Override
            public void call(Subscriber<? super CleanData> sub) {

                // All three sizes are computed before the first onNext, so a subscriber sees
                // nothing until every folder has been measured.
                List<CleanData> list = new ArrayList<>();

                // Each entry measures its folder twice, once for the raw size and once again to
                // format it.
                list.add(new CleanData(0,
                        DataCleanManager.getfileSize(context.getCacheDir()), DataCleanManager.filesize_format(DataCleanManager.getfileSize(context.getCacheDir())),
                        context.getCacheDir()));
                // The databases folder sits next to the files folder in the app's data dir.
                list.add(new CleanData(1,
                        DataCleanManager.getfileSize(new File(context.getFilesDir().getParentFile(), "databases")),
                        DataCleanManager.filesize_format(DataCleanManager.getfileSize(new File(context.getFilesDir().getParentFile(), "databases"))),
                        new File(context.getFilesDir().getParentFile(), "databases")));
                // Id 2 is the files folder itself, measured as a whole.
                list.add(new CleanData(2,
                        DataCleanManager.getfileSize(context.getFilesDir()), DataCleanManager.filesize_format(DataCleanManager.getfileSize(context.getFilesDir())),
                        context.getFilesDir()));

                for (CleanData cleanData : list) {
                    // Once the subscriber unsubscribes, emission stops at once and onCompleted is
                    // never sent.
                    if (sub.isUnsubscribed()) {
                        return;
                    }
                    sub.onNext(cleanData);
                }
                if (!sub.isUnsubscribed()) {
                    sub.onCompleted();
                }
            }

        });
    }

    /**
     * 清理文件缓存
     *
     * @return Observable<CleanData>
     */
    public static Observable<CleanData> cleanFileData(final Context context, final List<CleanData> list) {
        return Observable.create(new Observable.OnSubscribe<CleanData>() {

            @Override
            public void call(Subscriber<? super CleanData> sub) {

                // Only completion is emitted, never onNext, so subscribers learn nothing per
                // entry; unselected entries are skipped.
                for (CleanData cleanData : list) {
                    if (sub.isUnsubscribed()) {
                        return;
                    }
                    if (cleanData.isSelected()) {
                        // For each selected entry the folder's files are deleted, then the same
                        // path is passed to cleanCustomCache, then the external cache is cleared;
                        // with two selected entries the external cache is cleared twice.
                        DataCleanManager.deleteFilesByDirectory(cleanData.getFile());
                        DataCleanManager.cleanCustomCache(cleanData.getFile().getPath());
                        DataCleanManager.cleanExternalCache(context);
                    }
                }
                if (!sub.isUnsubscribed()) {
                    sub.onCompleted();
                }
            }

        });
    }

}
