/*
 * Every request runs on the io scheduler and reports on the main thread. Each reply is routed by
 * HTTP code: 200 goes to the view's success method, 401 to SetLogOut, and any other code to the
 * server-failure method with the body. A thrown error goes to the failure method with its message,
 * and the wait indicator is removed before any of these. All subscriptions share one
 * CompositeDisposable that onDestroy clears.
 */
package garvidor.company.agaahimaali.Srtuctures.UploadMessage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.BaseModels.Ser_Upload_File;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Uploads one file with progress, then sends comments and replies that may point at it by file_uuid.
 */
public class UploadQuestionPresenter {
    /**
     * Media type for the plain form fields sent next to the file part.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private final RetrofitApiInterface retrofitApiInterface;
    private final UploadQuestionView uploadQuestionView;
    private final UnauthorizedView unauthorizedView;
    private final Context context;
    private final CompositeDisposable disposable;

    public UploadQuestionPresenter(RetrofitApiInterface retrofitApiInterface, UploadQuestionView uploadQuestionView, UnauthorizedView unauthorizedView, Context context) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.uploadQuestionView = uploadQuestionView;
        this.unauthorizedView = unauthorizedView;
        this.context = context;
        disposable = new CompositeDisposable();
    }

    /**
     * Sends the image file or, without one, the voice or video Uri. Progress reaches
     * showWait_percent in 0..100 on the main thread.
     */
    public void UploadFile(String api_token, String uuid, Uri media, File image, String type) {
        // A given image wins over media.
        Uri uri = image != null ? Uri.fromFile(image) : media;
        uploadQuestionView.showWaitUploadMedia();
        // The part is named "file" and carries the last path segment as its file name; its body
        // streams the bytes and reports progress.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", uri.getLastPathSegment(), new ProgressBody(context, uri, uploadQuestionView::showWait_percent));
        // The token, uuid and type go as plain-text parts of the same multipart request.
        retrofitApiInterface.upload_file(RequestBody.create(TEXT, api_token), RequestBody.create(TEXT, uuid), RequestBody.create(TEXT, type), part)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Upload_File>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Upload_File> value) {
                        uploadQuestionView.removeWaitUploadMedia();
                        if (value.code() == 200) {
                            uploadQuestionView.Upload_Media(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            uploadQuestionView.onServerFailureUploadMedia(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadQuestionView.removeWaitUploadMedia();
                        uploadQuestionView.onFailureUploadMedia(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Comment tied to product_uuid, while CreateMessage below replies under messageTitle_uuid;
     * both end in the same kind of observer.
     */
    public void Create_Msessage_Comment(String api_token, String uuid, String title, String description, int type_message, String product_uuid, String file_uuid) {
        uploadQuestionView.ShowWait();
        retrofitApiInterface.create_message_comment(api_token, uuid, title, description, type_message, product_uuid, file_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messageObserver());
    }

    public void CreateMessage(String api_token, String uuid, String title, String description, int type_message, String messageTitle_uuid, String file_uuid) {
        uploadQuestionView.ShowWait();
        retrofitApiInterface.create_message(api_token, uuid, title, description, type_message, messageTitle_uuid, file_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messageObserver());
    }

    /**
     * A new observer per call, each adding its own subscription to disposable.
     */
    private Observer<Response<Ser_Status_Change>> messageObserver() {
        return new Observer<Response<Ser_Status_Change>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_Status_Change> value) {
                uploadQuestionView.RemoveWait();
                if (value.code() == 200) {
                    uploadQuestionView.Response(value.body());
                } else if (value.code() == 401) {
                    unauthorizedView.SetLogOut();
                } else {
                    uploadQuestionView.OnServerFailure(value.body());
                }
            }

            @Override
            public void onError(Throwable e) {
                uploadQuestionView.RemoveWait();
                uploadQuestionView.OnFailure(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /** Drops the requests under way, so a cancelled upload reports nothing. */
    public void onDestroy() {
        // clear disposes the current subscriptions yet leaves the composite usable for new ones.
        disposable.clear();
    }

    /** The file's bytes, from a path or through the ContentResolver, counting what has been written. */
    public static class ProgressBody extends RequestBody {
        /** Hears the share written so far, 0..100, on the main thread. */
        public interface Percent {
            void showWait_percent(int percent);
        }

        private final Context context;
        private final Uri uri;
        private final Percent percentView;

        public ProgressBody(Context context, Uri uri, Percent percentView) {
            this.context = context;
            this.uri = uri;
            this.percentView = percentView;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        /**
         * With no scheme, or the file scheme, the path is read directly; any other scheme, such as
         * content, goes through the ContentResolver.
         */
        private boolean isFile() {
            return uri.getScheme() == null || uri.getScheme().equals("file");
        }

        @Override
        public long contentLength() {
            if (isFile()) return new File(uri.getPath()).length();
            // OpenableColumns.SIZE gives the byte count; a missing row gives -1, which OkHttp
            // treats as an unknown length.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
            }
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // With an unknown length, total is -1, so every chunk reports 0.
            long total = contentLength();
            long sent = 0;
            // Starting at -1 makes the first chunk always report.
            int last = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = isFile() ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    // For a 20000-byte file, the first 8192-byte read gives 100*8192/20000 = 40,
                    // and the last read reaches 20000, giving 100.
                    int percent = total > 0 ? (int) (100 * sent / total) : 0;
                    // Only a changed whole percent is posted, so the main thread gets at most 101
                    // updates.
                    if (percent != last) {
                        last = percent;
                        // writeTo runs on OkHttp's writing thread, so the update is posted to the
                        // main thread; percent is a new variable each iteration, which lets the
                        // lambda capture it.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> percentView.showWait_percent(percent));
                    }
                }
            }
        }
    }
}
