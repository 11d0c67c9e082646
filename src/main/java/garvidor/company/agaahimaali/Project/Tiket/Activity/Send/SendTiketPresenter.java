/*
 * Sends a new message title to the server in one of two forms. The first is a multipart request
 * that wraps each text field as a text/plain part and adds one file part. The second is a plain
 * call that passes the values unchanged. Each form reports through its own wait, success and
 * failure callbacks on SendTiketView, and the file form also streams an upload percentage to
 * showWait_percent. Both forms add their subscriptions to one CompositeDisposable, which onDestroy
 * clears. Results arrive on the Android main thread: a 200 goes to the view, a 401 to the logout
 * handler, and any other status to the matching server-failure callback.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Send;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;
import garvidor.company.agaahimaali.Srtuctures.UploadMessage.UploadQuestionPresenter;

/**
 * Creates a message title (a ticket under a category, or a post under a product) with its first
 * message, as text alone or with one file sent as multipart with its progress.
 */
public class SendTiketPresenter {
    /**
     * The media type given to every text field of the multipart request.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private SendTiketView sendTiketView;
    private UnauthorizedView unauthorizedView;
    /**
     * Passed to ProgressBody together with the Uri of the file being uploaded.
     */
    private Context context;

    public SendTiketPresenter(RetrofitApiInterface retrofitApiInterface, SendTiketView sendTiketView, UnauthorizedView unauthorizedView, Context context) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.sendTiketView = sendTiketView;
        this.unauthorizedView = unauthorizedView;
        this.context = context;
        disposable = new CompositeDisposable();
    }

    /** Sends the image file or, without one, the voice or video Uri. */
    public void Create_MessageTitle_File(String api_token, String uuid, Uri file, String parent_uuid, String title, String description, String type, File image, int type_message, int is_public) {
        // A non-null image takes precedence, and the file argument is then ignored. At least one
        // of the two must be non-null, because uri is dereferenced on the next lines.
        Uri uri = image != null ? Uri.fromFile(image) : file;
        sendTiketView.showWaitUploadMedia();
        // The part is named "file" and takes its filename from the Uri's last path segment; for
        // example, a File at cache/image_123 is sent as image_123. ProgressBody reports progress
        // through the showWait_percent method reference.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", uri.getLastPathSegment(),
                new UploadQuestionPresenter.ProgressBody(context, uri, sendTiketView::showWait_percent));
        // Numbers are turned into text by concatenation, so a type_message of 2 becomes the part
        // "2". Null strings become empty parts through text().
        retrofitApiInterface.create_messageTitle_file(text(api_token), text(uuid), text(parent_uuid), text(title), text(description), text(type),
                text("" + type_message), text("" + is_public), part)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> value) {
                        // Ends the upload wait state before the status is examined, so it closes
                        // on every response.
                        sendTiketView.removeWaitUploadMedia();
                        if (value.code() == 200) {
                            sendTiketView.Upload_Media(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // A status other than 200 or 401 reaches the view with body(), which
                            // Retrofit leaves null for non-2xx responses.
                            sendTiketView.onServerFailureUploadMedia(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures, including errors raised while ProgressBody streams
                        // the file, end here with the throwable's message.
                        sendTiketView.removeWaitUploadMedia();
                        sendTiketView.onFailureUploadMedia(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the file form, this passes the values straight to the API and keeps the ints as ints.
     * It reports through the SendMsg callbacks and Upload_Question.
     */
    public void Create_MessageTitle_Text(String api_token, String uuid, String parent_uuid, String title, String description, int type_message, int is_public) {
        sendTiketView.showWaitSendMsg();
        retrofitApiInterface.create_messageTitle_text(api_token, uuid, parent_uuid, title, description, type_message, is_public)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> value) {
                        // Ends the send wait state before any outcome is reported.
                        sendTiketView.removeWaitSendMsg();
                        if (value.code() == 200) {
                            sendTiketView.Upload_Question(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            sendTiketView.onServerFailureSendMsg(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendTiketView.removeWaitSendMsg();
                        sendTiketView.onFailureSendMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Drops the requests under way, so a cancelled upload reports nothing; the presenter stays
     * usable for the next send.
     */
    public void onDestroy() {
        // clear disposes every collected subscription but leaves the container open, so requests
        // added later still run; dispose would cancel later additions at once.
        disposable.clear();
    }

    private static RequestBody text(String value) {
        // A null value is sent as an empty text part; for example, a null description gives a part
        // of length zero.
        return RequestBody.create(TEXT, value == null ? "" : value);
    }
}
