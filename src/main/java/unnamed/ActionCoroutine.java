/*
 * Runs the follow-up work of several screens as one coroutine body, and id picks which branch
 * runs. create copies the three stored arguments into a fresh instance bound to the given
 * continuation, and invoke builds that instance and runs invokeSuspend on it at once. The branches
 * update the registration form after a server reply, download a mod ZIP with Google Drive
 * fallbacks, swap a loading animation for a bitmap, show mod counts, apply a fetched config, load
 * a banner image, and close feedback or install dialogs. Ids 1 and 6 return the downloaded File or
 * throw, and the rest return Unit.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.android.AuthActivity;
import com.galvavel.android.CostumeCenterActivity;
import com.galvavel.android.MainActivity;
import com.galvavel.android.ModCenterActivity;
import com.galvavel.android.ModListActivity;
import com.galvavel.android.NativeLib;

import honghac.mod.com.R;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

public final class ActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Selects the branch in create and invokeSuspend. Values 0 to 8 have their own branches, and
    * any other value takes the default branch, which reads the arguments as dialog, list activity
    * and exception.
    */
   public final int id;
   /**
    * The three argument slots hold different types for each id, and create casts them to the types
    * that id expects.
    */
   public final Object arg0;
   public final Object arg1;
   public final Object arg2;

   /**
    * The argument order must match what create casts for the same id, for example id 9 takes the dialog
    * first and the activity second.
    */
   public ActionCoroutine(Object first, Object second, Object third, Continuation completion, int id){
      // Arity 2 matches the two-argument invoke, which takes the coroutine scope and the
      // continuation.
      super(2, completion);
      this.id = id;
      this.arg0 = first;
      this.arg1 = second;
      this.arg2 = third;
   }

   /**
    * Always runs on a fresh copy from create, so this instance's stored arguments are reused and
    * never changed. Ids 1 and 6 pass on invokeSuspend's return value, which is the downloaded
    * File. Every other id discards it and returns Unit.
    */
   @Override
   public final Object invoke(Object scope, Object completion){
      Unit unit = Unit.INSTANCE;
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation continuation = (Continuation) completion;
      switch (id) {
          case 1:
              return ((ActionCoroutine) this.create(coroutineScope, continuation)).invokeSuspend(unit);
          case 6:
              return ((ActionCoroutine) this.create(coroutineScope, continuation)).invokeSuspend(unit);
          default:
              ((ActionCoroutine) this.create(coroutineScope, continuation)).invokeSuspend(unit);
              return unit;
      }
    }

   /**
    * The value argument is ignored. Each call builds a new instance with the same three arguments
    * and id, so a wrong argument order for an id fails here with a ClassCastException.
    */
   @Override
   public final Continuation create(Object value, Continuation completion){
      switch (id) {
          case 0:
              return new ActionCoroutine((AuthActivity) arg0, (String) arg1, (String) arg2, completion, 0);
          case 1:
              return new ActionCoroutine((CostumeCenterActivity) arg0, (String) arg1, (File) arg2, completion, 1);
          case 2:
              return new ActionCoroutine((AnimationHolder) arg0, (Bitmap) arg1, (ImageView) arg2, completion, 2);
          case 3:
              return new ActionCoroutine((MainActivity) arg0, (Ref.IntRef) arg1, (Ref.IntRef) arg2, completion, 3);
          case 4:
              return new ActionCoroutine((MainActivity) arg0, (JSONObject) arg1, (UpdateCallback) arg2, completion, 4);
          case 5:
              return new ActionCoroutine((MainActivity) arg0, (String) arg1, (Ref.ObjectRef) arg2, completion, 5);
          case 6:
              return new ActionCoroutine((ModCenterActivity) arg0, (String) arg1, (File) arg2, completion, 6);
          case 7:
              return new ActionCoroutine((AnimationHolder) arg0, (Bitmap) arg1, (ImageView) arg2, completion, 7);
          case 8:
              return new ActionCoroutine((ModListActivity) arg0, (SharedPreferences) arg1, (AlertDialog) arg2, completion, 8);
          default:
              return new ActionCoroutine((AlertDialog) arg0, (ModListActivity) arg1, (Exception) arg2, completion, 9);
      }
  }

   /**
    * No branch has a suspension point, so each runs to its end in one call. Every branch first
    * rethrows a failed result through throwOnFailure before it touches any view or file.
    */
   @Override
   public final Object invokeSuspend(Object result){
      // Appended to the download error when no last error message was recorded, so the message
      // then ends without a colon.
      String noDetail = "";
      Unit unit = Unit.INSTANCE;
      switch (id) {
          case 0: {
              ResultKt.throwOnFailure(result);
              AuthActivity activity = (AuthActivity) arg0;
              // Each null check below throws an UninitializedPropertyAccessException naming the
              // field if that field was never set, and the throw null after it is never reached.
              View submitView = activity.btnSubmit;
              if (submitView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                  throw null;
              }
              // The submit button is enabled again and its label restored before the response is
              // read, so the form can be used again on every outcome.
              submitView.setEnabled(true);
              TextView submitText = activity.btnSubmit;
              if (submitText == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                  throw null;
              }
              submitText.setText(activity.getString(R.string.auth_register_submit));
              String response = (String) arg1;
              // Locale.ROOT keeps lowercasing the same on every device locale. The lowercased
              // email is both saved and written back into the field.
              String email = ((String) arg2).toLowerCase(Locale.ROOT);
              // A null response means no reply reached the app, which is told apart from a reply
              // that cannot be parsed.
              if (response == null) {
                  String message = activity.getString(R.string.auth_server_unreachable);
                  activity.showError(message);
              } else {
                  try {
                      JSONObject json = new JSONObject(response);
                      // Anything other than status equal to success counts as a failure. The
                      // TOO_MANY_ACCOUNTS code gets its own message, and any other failure is
                      // turned into text by parseErrorMessage.
                      if (!Intrinsics.areEqual(json.optString("status"), "success")) {
                          String message;
                          if (Intrinsics.areEqual(json.optString("code"), "TOO_MANY_ACCOUNTS")) {
                              message = activity.getString(R.string.auth_device_account_limit);
                          } else {
                              message = activity.parseErrorMessage(json);
                          }
                          activity.showError(message);
                      } else {
                          SessionStore secureStore = activity.secureStore;
                          if (secureStore == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("secureStore");
                              throw null;
                          }
                          // The old session is cleared before the new account is saved, so the
                          // login screen starts with no session.
                          secureStore.clearSession();
                          SessionStore savedAccountStore = activity.savedAccountStore;
                          if (savedAccountStore == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("savedAccountStore");
                              throw null;
                          }
                          EditText passwordField = activity.etPassword;
                          if (passwordField == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                              throw null;
                          }
                          // The password is read here, before the field is cleared further down,
                          // because clearing it first would save an empty password.
                          savedAccountStore.saveAccount(email, passwordField.getText().toString());
                          activity.loadSavedAccounts();
                          // Switches the form to login mode and prefills the email, so the user
                          // only has to log in with the saved account.
                          activity.setLoginMode(true);
                          TextView emailField = activity.etEmail;
                          if (emailField == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("etEmail");
                              throw null;
                          }
                          emailField.setText(email);
                          EditText passwordInput = activity.etPassword;
                          if (passwordInput == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                              throw null;
                          }
                          Editable password = passwordInput.getText();
                          if (password != null) {
                              password.clear();
                          }
                          EditText confirmField = activity.etConfirmPassword;
                          if (confirmField == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                              throw null;
                          }
                          Editable confirmPassword = confirmField.getText();
                          if (confirmPassword != null) {
                              confirmPassword.clear();
                          }
                          TextView errorText = activity.tvError;
                          if (errorText == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("tvError");
                              throw null;
                          }
                          // The error label is reused to show the server message, or a fixed
                          // fallback text when the message is missing, in the success colour.
                          errorText.setText(json.optString("message", "Tạo tài khoản thành công. Vui lòng đăng nhập."));
                          TextView errorColor = activity.tvError;
                          if (errorColor == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("tvError");
                              throw null;
                          }
                          errorColor.setTextColor(activity.getResources().getColor(R.color.color_success, activity.getTheme()));
                          View errorView = activity.tvError;
                          if (errorView == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("tvError");
                              throw null;
                          }
                          errorView.setVisibility(View.VISIBLE);
                      }
                  } catch (Exception e) {
                      String message = activity.getString(R.string.auth_server_response_invalid);
                      activity.showError(message);
                  }
              }
              return unit;
          }
          case 1: {
              File destination = (File) arg2;
              ResultKt.throwOnFailure(result);
              CostumeCenterActivity activity = (CostumeCenterActivity) arg0;
              String url = (String) arg1;
              String driveId;
              // Matching is case-sensitive. Only links on the drive or docs Google hosts get a
              // Drive id, and the id= form is checked before the /d/ form.
              if (StringsKt.contains(url, "drive.google.com", false) || StringsKt.contains(url, "docs.google.com", false)) {
                  if (StringsKt.contains(url, "id=", false)) {
                      driveId = StringExt.substringBefore(StringExt.substringAfter(url, "id="), "&");
                  } else if (StringsKt.contains(url, "/d/", false)) {
                      driveId = StringExt.substringBefore(StringExt.substringAfter(url, "/d/"), "/");
                  } else {
                      driveId = null;
                  }
              } else {
                  driveId = null;
              }
              // Try the given link first, then the Google Drive direct-download forms
              Iterator candidates = (driveId != null && !StringsKt.isBlank(driveId)
                      ? ArraysKt.asList(new String[]{url, "https://drive.google.com/uc?export=download&id=".concat(driveId),
                      "https://drive.usercontent.google.com/download?id=" + driveId + "&export=download&confirm=t"})
                      : CollectionsKt.listOf(url)).iterator();
              // Each failed attempt overwrites this, so the final exception reports only the error
              // of the last candidate tried.
              String lastError = "";
              while (candidates.hasNext()) {
                  String candidate = (String) candidates.next();
                  // Deleting before each attempt keeps a file left by an earlier candidate from
                  // passing the ZIP check.
                  destination.delete();
                  try {
                      // The first request sends an empty cookie string. The returned CookieResult
                      // holds the final URL and the cookies to reuse in a confirmation request.
                      CookieResult response = CostumeCenterActivity.downloadFile(candidate, destination, "");
                      if (!CostumeCenterActivity.isZipFile(activity, destination)) {
                          // A confirmation page came back instead of the archive
                          String confirmUrl = CostumeCenterActivity.resolveDownloadUrl(activity, response.url, FilesKt.readText(destination, Charsets.UTF_8));
                          if (confirmUrl == null) {
                              lastError = "m\u00e1y ch\u1ee7 tr\u1ea3 v\u1edd trang x\u00e1c nh\u1eadn thay v\u00ec file ZIP";
                              continue;
                          }
                          destination.delete();
                          // The confirmation request reuses the first response's cookies, and its
                          // result must pass the same ZIP check before the file is returned.
                          CostumeCenterActivity.downloadFile(confirmUrl, destination, response.cookies);
                          if (!CostumeCenterActivity.isZipFile(activity, destination)) {
                              lastError = "Google Drive kh\u00f4ng tr\u1ea3 file ZIP sau khi x\u00e1c nh\u1eadn";
                              continue;
                          }
                      }
                      // The file is returned as the coroutine result. invoke passes it to the
                      // caller for id 1.
                      return destination;
                  } catch (Exception e) {
                      String message = e.getMessage();
                      lastError = message == null ? "" : message;
                  }
              }
              // The partial file is removed before throwing, so no invalid archive is left at the
              // destination.
              destination.delete();
              throw new IllegalStateException("Kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c file mod h\u1ee3p l\u1ec7"
                      .concat(!StringsKt.isBlank(lastError) ? ": ".concat(lastError) : noDetail));
          }
          case 2: {
              ResultKt.throwOnFailure(result);
              AnimationHolder holder = (AnimationHolder) arg0;
              // Cancelling and clearing the loading animation first keeps it from running over the
              // final image.
              ValueAnimator animator = holder.animator;
              if (animator != null) {
                  animator.cancel();
              }

              holder.animator = null;
              Bitmap bitmap = (Bitmap) arg1;
              ImageView imageView = (ImageView) arg2;
              // A null bitmap means no image was produced, so the view gets a fixed background
              // colour instead.
              if (bitmap != null) {
                  imageView.setImageBitmap(bitmap);
              } else {
                  imageView.setBackgroundColor(Color.parseColor("#16263B"));
              }

              return unit;
          }
          case 3: {
              ResultKt.throwOnFailure(result);
              MainActivity activity = (MainActivity) arg0;
              // Both views are looked up by id and skipped when missing. Each count is shown with
              // a mods suffix, so an element of 12 shows "12 mods".
              TextView modCount = (TextView) activity.findViewById(R.id.tvFFModCount);
              if (modCount != null) {
                 modCount.setText(((Ref.IntRef) arg1).element + " mods");
                 modCount.setVisibility(View.VISIBLE);
              }

              TextView maxModCount = (TextView) activity.findViewById(R.id.tvFFMaxModCount);
              if (maxModCount != null) {
                 maxModCount.setText(((Ref.IntRef) arg2).element + " mods");
                 maxModCount.setVisibility(View.VISIBLE);
              }

              return unit;
          }
          case 4: {
              ResultKt.throwOnFailure(result);
              MainActivity activity = (MainActivity) arg0;
              JSONObject json = (JSONObject) arg1;
              // Nothing else runs unless saveConfig returns true.
              boolean saved = activity.saveConfig(json);
              if (saved) {
                 // A missing minVersionCode defaults to 1, which never opens the dialog. A value
                 // of 21 with a non-blank directApkUrl opens it, and the URL is trimmed first so a
                 // link made only of spaces is treated as empty.
                 int minVersionCode = json.optInt("minVersionCode", 1);
                 String apkUrl = json.optString("directApkUrl");
                 apkUrl = StringsKt.trim(apkUrl).toString();
                 if (minVersionCode > 20 && apkUrl.length() != 0) {
                    String updateMessage = json.optString("updateMessage");
                    // A missing or blank updateMessage is replaced by a fixed default text.
                    if (StringsKt.isBlank(updateMessage)) {
                       updateMessage = "\u0110\u00e3 c\u00f3 phi\u00ean b\u1ea3n m\u1edbi. H\u00e3y c\u1eadp nh\u1eadt \u0111\u1ec3 ti\u1ebfp t\u1ee5c s\u1eed d\u1ee5ng.";
                    }

                    NativeLib nativeLib = activity.nativeLib;
                    if (nativeLib == null) {
                       Intrinsics.throwUninitializedPropertyAccessException("nativeLib");
                       throw null;
                    }
                    // NativeLib shows the forced-update dialog with the message and the trimmed
                    // APK URL.
                    nativeLib.showForceUpdateDialog(activity, updateMessage, apkUrl);
                 }
              }

              ((UpdateCallback) arg2).onResult(saved);
              // The callback receives the saveConfig result whether or not the update dialog was
              // shown.
              return unit;
          }
          case 5: {
              // The video link comes from a shared ObjectRef and is read at this moment, so it is
              // the value the caller last stored.
              Ref.ObjectRef<String> videoLink = (Ref.ObjectRef<String>) arg2;
              ResultKt.throwOnFailure(result);
              MainActivity activity = (MainActivity) arg0;
              // Social buttons are bound before the banner is loaded. The thumbnail view is not
              // checked for null, unlike the count views in id 3.
              activity.bindSocialButtons();
              ImageView thumbnail = (ImageView) activity.findViewById(R.id.ivBannerThumbnail);
              thumbnail.setVisibility(View.VISIBLE);
              String imageUrl = (String) arg1;
              // An empty image URL skips loading and shows the launcher icon.
              if (imageUrl.length() > 0) {
                 String videoId;
                 // Link forms are tried in order youtu.be/, v= and /shorts/, so a link that
                 // contains several of them uses the first match.
                 if (StringsKt.contains(videoLink.element, "youtu.be/", false)) {
                    videoId = StringExt.substringBefore(StringExt.substringAfter(videoLink.element, "youtu.be/"), "?");
                 } else if (StringsKt.contains(videoLink.element, "v=", false)) {
                    videoId = StringExt.substringBefore(StringExt.substringAfter(videoLink.element, "v="), "&");
                 } else if (StringsKt.contains(videoLink.element, "/shorts/", false)) {
                    videoId = StringExt.substringBefore(StringExt.substringAfter(videoLink.element, "/shorts/"), "?");
                 } else {
                    videoId = null;
                 }

                 // Time-based signature so a changed banner image is loaded again
                 RequestBuilder<Drawable> request = Glide.with(activity).load(imageUrl)
                         .signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA);
                 DrawableTransitionOptions transition = new DrawableTransitionOptions();
                 // Crossfades over 25 milliseconds, with the launcher icon as the placeholder
                 // while loading.
                 transition.crossFade(25);
                 RequestBuilder<Drawable> banner = request.transition(transition).placeholder(R.mipmap.ic_launcher);
                 // With a video id, the YouTube hqdefault image for that id is used as the
                 // thumbnail request. Without one, the launcher icon is set as the error image.
                 if (videoId != null) {
                    RequestBuilder<Drawable> preview = Glide.with(activity)
                            .load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg");
                    banner.thumbnail(preview.centerCrop());
                 } else {
                    banner.error(R.mipmap.ic_launcher);
                 }
                 // Both the banner and its thumbnail are centre-cropped into the banner view.
                 banner.centerCrop().into(thumbnail);
              } else {
                 thumbnail.setImageResource(R.mipmap.ic_launcher);
              }

              return unit;
          }
          case 6: {
              // Same download flow as id 1, except that it uses ModCenterActivity's helpers and
              // resolveDownloadLink to read the confirmation page.
              File destination = (File) arg2;
              ResultKt.throwOnFailure(result);
              ModCenterActivity activity = (ModCenterActivity) arg0;
              String url = (String) arg1;
              String driveId;
              if (StringsKt.contains(url, "drive.google.com", false) || StringsKt.contains(url, "docs.google.com", false)) {
                  if (StringsKt.contains(url, "id=", false)) {
                      driveId = StringExt.substringBefore(StringExt.substringAfter(url, "id="), "&");
                  } else if (StringsKt.contains(url, "/d/", false)) {
                      driveId = StringExt.substringBefore(StringExt.substringAfter(url, "/d/"), "/");
                  } else {
                      driveId = null;
                  }
              } else {
                  driveId = null;
              }
              // Try the given link first, then the Google Drive direct-download forms
              Iterator candidates = (driveId != null && !StringsKt.isBlank(driveId)
                      ? ArraysKt.asList(new String[]{url, "https://drive.google.com/uc?export=download&id=".concat(driveId),
                      "https://drive.usercontent.google.com/download?id=" + driveId + "&export=download&confirm=t"})
                      : CollectionsKt.listOf(url)).iterator();
              String lastError = "";
              while (candidates.hasNext()) {
                  String candidate = (String) candidates.next();
                  // Deleting before each attempt keeps a file left by an earlier candidate from
                  // passing the ZIP check.
                  destination.delete();
                  try {
                      CookieResult response = ModCenterActivity.downloadFile(candidate, destination, "");
                      if (!ModCenterActivity.isZipFile(activity, destination)) {
                          // A confirmation page came back instead of the archive
                          String confirmUrl = ModCenterActivity.resolveDownloadLink(activity, response.url, FilesKt.readText(destination, Charsets.UTF_8));
                          if (confirmUrl == null) {
                              lastError = "m\u00e1y ch\u1ee7 tr\u1ea3 v\u1ec1 trang x\u00e1c nh\u1eadn thay v\u00ec file ZIP";
                              continue;
                          }
                          destination.delete();
                          // The confirmation request reuses the cookies from the first response.
                          ModCenterActivity.downloadFile(confirmUrl, destination, response.cookies);
                          if (!ModCenterActivity.isZipFile(activity, destination)) {
                              lastError = "Google Drive không trả file ZIP sau khi xác nhận";
                              continue;
                          }
                      }
                      // The file is returned as the coroutine result. invoke passes it to the
                      // caller for id 6.
                      return destination;
                  } catch (Exception e) {
                      String message = e.getMessage();
                      lastError = message == null ? "" : message;
                  }
              }
              // The partial file is removed before throwing with the last recorded error.
              destination.delete();
              throw new IllegalStateException("Kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c file mod h\u1ee3p l\u1ec7"
                      .concat(!StringsKt.isBlank(lastError) ? ": ".concat(lastError) : noDetail));
          }
          case 7: {
              ResultKt.throwOnFailure(result);
              AnimationHolder holder = (AnimationHolder) arg0;
              // Same body as id 2: cancel and clear the animator, then show the bitmap or the
              // fallback background colour.
              ValueAnimator animator = holder.animator;
              if (animator != null) {
                  animator.cancel();
              }

              holder.animator = null;
              Bitmap bitmap = (Bitmap) arg1;
              ImageView imageView = (ImageView) arg2;
              if (bitmap != null) {
                  imageView.setImageBitmap(bitmap);
              } else {
                  imageView.setBackgroundColor(Color.parseColor("#16263B"));
              }

              return unit;
          }
          case 8: {
              ResultKt.throwOnFailure(result);
              ModListActivity activity = (ModListActivity) arg0;
              // The toast, the draft removal and the dismissal all run only on this success path.
              Toast.makeText(activity, "\u0110\u00e3 g\u1eedi th\u00e0nh c\u00f4ng! C\u1ea3m \u01a1n b\u1ea1n.", Toast.LENGTH_LONG).show();
              ((SharedPreferences) arg1).edit().remove("feedback_draft").apply();
              AlertDialog dialog = (AlertDialog) arg2;
              // The dismiss listener is cleared before dismiss, so any listener set earlier does
              // not run when the dialog is closed here.
              dialog.setOnDismissListener(null);
              dialog.dismiss();
              return unit;
          }
          default: {
              ResultKt.throwOnFailure(result);
              ((AlertDialog) arg0).dismiss();
              ModListActivity activity = (ModListActivity) arg1;
              String message = ((Exception) arg2).getMessage();
              // False marks the result as a failure. A null exception message falls back to a
              // fixed error text, shown under a fixed title.
              ModListActivity.showResultDialog(activity, false, message == null ? "Lỗi cài đặt" : message, "Cài đặt Mod");
              return unit;
          }
      }
   }
}
