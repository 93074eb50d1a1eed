/*
 * Screen where the user types a coupon code and registers it with the server. onCreateView
 * inflates the layout, hooks the back key, applies the notch margin and wires the widgets, and
 * typing in the field enables or disables the register button. Pressing register sends the code
 * with the session key through an Rx call. The result leads to a success popup showing the product
 * name, thumbnail and expiry, or to an error popup chosen by result code. The isEditUp flag is
 * shared by the keyboard-related Start/End entry points and stops the fragment's back handling
 * while it is set.
 */
package com.skt.massivear.fragment.coupon;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.CouponResponse;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.custom.MaxLineExistEditView;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CouponRegisterFragment extends Fragment {
    private MaxLineExistEditView editText;
    /**
     * Set when the clear button empties the field and reset when text is typed; while it is set,
     * losing focus does not hide the keyboard.
     */
    private boolean isEditTextCheck;
    /**
     * True between an ...UpStart call and its matching ...UpEnd call; onBackKey ignores the back
     * key while it is true.
     */
    private boolean isEditUp;
    private View view;

    /**
     * Hides the spinner shown by useCoupon, then builds the success popup, with OK bound to the
     * product and cancel bound to this fragment.
     */
    final void showCouponSuccessPopup(CouponResponse.ProductInfo productInfo) {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        String str = "";
        // The thumbnail stays empty unless some preview entry passes the first predicate; only
        // then is the URL of the first entry passing the second predicate used, and the cast and
        // .url need that entry to exist.
        if (productInfo.previewList.stream().filter(SuccessPopupPreviewListPredicate.INSTANCE).findFirst().orElse(null) != null) {
            str = ((CouponResponse.PreviewList) productInfo.previewList.stream().filter(SuccessPopupPreviewListPredicate2.INSTANCE).findFirst().orElse(null)).url;
        }
        PopupFragment popupFragment = new PopupFragment(productInfo.name, GlobalTextHelper.getInstance().getTextFallback("coupon_register_success_title", "쿠폰 코드가\n등록되었습니다."), GlobalTextHelper.getInstance().getText("common_close"), GlobalTextHelper.getInstance().getTextFallback("coupon_register_success_capture", "촬영하기"));
        popupFragment.setOkFun(new ShowCouponSuccessPopupClickListener(this, productInfo));
        popupFragment.setCancelFun(new ShowCouponSuccessPopupAction(this));
        popupFragment.setModeState("#TRADelete");
        popupFragment.setThumbnailUrl(str);
        // expireDay is a day count that addExpireDate turns into a displayed end date.
        popupFragment.setTRASize(addExpireDate(productInfo.expireDay));
        popupFragment.show();
    }

    public void onRegisterClick(View view2) {
        // Sends the field's text as typed, with no trimming or empty check here.
        useCoupon(this.editText.getText().toString());
    }

    public void onEditFocusChanged(View view2, boolean z) {
        // Only a focus loss hides the keyboard, and not right after the clear button emptied the
        // field.
        if (!z && !this.isEditTextCheck) {
            KeyboardUtil.getInstance().unfocusAndHideKeyboard(getContext(), this.editText);
        }
    }

    public void onEditUpEnd() {
        this.isEditUp = false;
    }

    // Back pressed while the keyboard is up: ignore the fragment's back key for a short moment.
    public void onEditUpStart() {
        // Moving focus to the root view lets it receive keys through the listener set in
        // initBackButtonEvent.
        this.view.requestFocus();
        this.isEditUp = true;
        // The runnable runs 50 ms later on the calling thread's looper; isEditUp stays true until
        // onEditUpEnd is called.
        new Handler().postDelayed(new InitRunnable(this), 50);
    }

    public boolean onBackKey(View view2, int i, KeyEvent keyEvent) {
        // Consumes only the back key (KEYCODE_BACK, 4) on key up (ACTION_UP, 1), and only while
        // isEditUp is false; the down event and every other key pass through.
        if (i != 4 || keyEvent.getAction() != 1 || this.isEditUp) {
            return false;
        }
        backPressAction();
        return true;
    }

    public void onShowKeyboardEditUpEnd() {
        this.isEditUp = false;
    }

    public void onShowKeyboardEditUpStart() {
        this.view.requestFocus();
        this.isEditUp = true;
        // Same sequence as onEditUpStart, but the delayed runnable is SetShowKeyboardRunnable.
        new Handler().postDelayed(new SetShowKeyboardRunnable(this), 50);
    }

    public void onErrorOkClick(View view2) {
        // Both error-popup exits reopen the keyboard on the coupon field.
        setShowKeyboard();
    }

    public void onErrorCancel() throws Exception {
        setShowKeyboard();
    }

    public void onSuccessMenuReady(CouponResponse.ProductInfo productInfo) {
        // Reads the first menu entry's id, so menuList must be non-empty; then leaves the screen
        // through moveSelectedContents.
        DepthUIController.getInstance().setCouponNodeId(productInfo.menuList.get(0).menuId);
        moveSelectedContents();
    }

    public void onSuccessCaptureClick(CouponResponse.ProductInfo productInfo, View view2) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new ShowCouponSuccessPopupWithProductRunnable(this, productInfo));
    }

    public void onSuccessEditUpEnd() {
        this.isEditUp = false;
    }

    public void onSuccessEditUpStart() {
        this.view.requestFocus();
        this.isEditUp = true;
        new Handler().postDelayed(new ShowCouponSuccessPopupRunnable(this), 50);
    }

    public void onSuccessFocusRestore() throws Exception {
        this.view.requestFocus();
        // Replaces the field's back-press listener with one bound to the success-popup flow.
        this.editText.setOnBackPressListener(new ShowCouponSuccessPopupBackPressListener(this));
    }

    // Pushes the view below the lowest notch, but at least 24dp from the top.
    static void applyNotchMargin(View view2, INotchScreen.NotchScreenInfo notchScreenInfo) {
        // i stays 0 when there is no notch, so the margin falls back to the 24dp minimum.
        int i = 0;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view2.getLayoutParams();
        if (notchScreenInfo.hasNotch) {
            for (Rect rect : notchScreenInfo.notchRects) {
                // Each iteration overwrites i, so the bottom of the last rect in the list wins;
                // for example, bottoms 80 then 60 give 60.
                i = rect.bottom;
            }
        }
        // Example: if 24dp converts to 72 px and the last notch bottom is 90, the top margin is
        // 90; with no notch it is 72.
        layoutParams.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24.0f), i);
        view2.setLayoutParams(layoutParams);
        view2.invalidate();
    }

    static boolean isImagePreview(CouponResponse.PreviewList previewList) {
        // A constant-first equals returns false instead of throwing when type is null.
        return "IMAGE".equals(previewList.type);
    }

    static boolean isImagePreviewUrl(CouponResponse.PreviewList previewList) {
        // Same test as isImagePreview.
        return "IMAGE".equals(previewList.type);
    }

    private String addExpireDate(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Calendar instance = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so this adds str days to the current time. For example, "30"
        // gives today plus 30 days, rolling over months and years. A null or non-numeric str
        // throws NumberFormatException.
        instance.add(5, Integer.parseInt(str));
        StringBuilder sb = new StringBuilder();
        sb.append("~");
        sb.append(simpleDateFormat.format(instance.getTime()));
        // The result is "~" followed by the date in yyyy.MM.dd form.
        return sb.toString();
    }

    private void backPressAction() {
        // The pop runs synchronously, so the container already shows the previous fragment when
        // the next line looks it up.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        // 16908290 is android.R.id.content; if the now-visible fragment is the settings menu, its
        // back-key handling and post-init steps are run again.
        Fragment findFragmentById = FragmentHelper.getSupportFragmentManager().findFragmentById(16908290);
        if (findFragmentById instanceof SettingMenuFragment) {
            SettingMenuFragment settingMenuFragment = (SettingMenuFragment) findFragmentById;
            settingMenuFragment.initBackButtonEvent();
            settingMenuFragment.inAfterInit();
        }
    }

    private void editButtonChange(Button button, boolean z) {
        if (z) {
            button.setBackgroundResource(R.drawable.shape_round_rectangle_black);
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.setEnabled(true);
            return;
        }
        button.setBackgroundResource(R.drawable.shape_round_rectangle_black_alpha);
        // The disabled state uses a translucent background and black text at alpha 0x4D (about
        // 30%), and setEnabled(false) stops clicks.
        button.setTextColor(Color.parseColor("#4D000000"));
        button.setEnabled(false);
    }

    private void initNotch(View view2) {
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        // Turns on drawing into the notch area first, then requests notch info, which
        // InitNotchCallback receives with the layout view.
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new InitNotchCallback(view2));
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // this.view must be set before the next three calls, which all read it; init also assigns
        // editText, which the later handlers use.
        this.view = layoutInflater.inflate(R.layout.fragment_coupon, viewGroup, false);
        initBackButtonEvent();
        initNotch(this.view.findViewById(R.id.coupon_layout));
        init();
        return this.view;
    }

    private void init() {
        ConstraintLayout constraintLayout = (ConstraintLayout) this.view.findViewById(R.id.coupon_title_layout);
        TextView textView = (TextView) constraintLayout.findViewById(R.id.title_bar_title_tv);
        ImageButton imageButton = (ImageButton) constraintLayout.findViewById(R.id.title_bar_back_ib);
        TextView textView2 = (TextView) this.view.findViewById(R.id.coupon_text);
        this.editText = (MaxLineExistEditView) this.view.findViewById(R.id.coupon_edit_text);
        Button button = (Button) this.view.findViewById(R.id.coupon_register_btn);
        TextView textView3 = (TextView) this.view.findViewById(R.id.coupon_notice_title_tv);
        TextView textView4 = (TextView) this.view.findViewById(R.id.coupon_notice_content_tv);
        ImageButton imageButton2 = (ImageButton) this.view.findViewById(R.id.coupon_edit_remove);
        textView.setText(GlobalTextHelper.getInstance().getTextFallback("register_coupon_title", "쿠폰 등록"));
        textView2.setText(GlobalTextHelper.getInstance().getTextFallback("enter_coupon_code", "쿠폰 코드 입력"));
        this.editText.setHint(GlobalTextHelper.getInstance().getTextFallback("enter_coupon_code_placeholder", "쿠폰 코드를 입력해주세요."));
        button.setText(GlobalTextHelper.getInstance().getTextFallback("coupon_register", "등록하기"));
        textView3.setText(GlobalTextHelper.getInstance().getText("open_post_information"));
        textView4.setText(GlobalTextHelper.getInstance().getTextFallback("coupon_info_text", "* 쿠폰 코드가 타인에게 노출되지 않도록 주의해 주십시오.\n* 쿠폰 코드 입력 시 영문은 대/소문자 구분하지 않습니다.\n* 1회 등록된 쿠폰 코드는 재사용 할 수 없습니다.\n"));
        // The register button keeps the layout's initial state until the TextWatcher below sees
        // the first text change.
        button.setOnClickListener(new InitClickListener(this));
        imageButton.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View view) {
                CouponRegisterFragment.this.backPressAction();
            }
        });
        imageButton2.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View view) {
                // Set before clearing so that the focus change this may cause does not hide the
                // keyboard; onTextChanged for the empty text leaves the flag set.
                CouponRegisterFragment.this.isEditTextCheck = true;
                CouponRegisterFragment.this.editText.setText("");
            }
        });
        this.editText.setOnFocusChangeListener(new InitFocusChangeListener(this));
        this.editText.setOnBackPressListener(new InitBackPressListener(this));
        this.editText.setTextCountView(null, 30);
        this.editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Empty text disables register and hides the clear button (GONE, 8); any text
                // enables register, shows the button (VISIBLE, 0) and clears isEditTextCheck.
                if (charSequence.length() == 0) {
                    CouponRegisterFragment.this.editButtonChange(button, false);
                    imageButton2.setVisibility(8);
                    return;
                }
                CouponRegisterFragment.this.editButtonChange(button, true);
                imageButton2.setVisibility(0);
                CouponRegisterFragment.this.isEditTextCheck = false;
            }

            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setShowKeyboard() {
        // Focuses the coupon field and raises the keyboard, then swaps the field's back-press
        // listener.
        KeyboardUtil.getInstance().focusAndShowKeyboard(getContext(), this.editText, this.view);
        this.editText.setOnBackPressListener(new SetShowKeyboardBackPressListener(this));
    }

    public void initBackButtonEvent() {
        // The root must be focusable in touch mode and focused for its OnKeyListener to receive
        // key events at all.
        this.view.setFocusableInTouchMode(true);
        this.view.requestFocus();
        this.view.setOnKeyListener(new InitBackButtonKeyListener(this));
    }

    private void useCoupon(String str) {
        // Whichever popup the result leads to hides this progress indicator again.
        MessagingUnityPlayerActivity.getInstance().showProgress();
        StringBuilder sb = new StringBuilder();
        sb.append("sessionKey: ");
        sb.append(PreferenceManager.getSessionKey());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("couponNumber: ");
        sb2.append(str);
        // The request runs on an IO thread and results are delivered on the main thread, so the
        // observer below can touch views directly.
        ServerApiClient.getInstance(getActivity()).getApiInterface().registerCoupon(PreferenceManager.getSessionKey(), "U", str).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<CouponResponse>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onComplete() {
            }

            public void onError(Throwable th) {
                StringBuilder sb = new StringBuilder();
                sb.append("error msg: ");
                sb.append(th.getMessage());
                // Any transport or parsing failure gets the generic retry popup, not a
                // code-specific one.
                CouponRegisterFragment.this.showGeneralErrorPopup();
            }

            public void onNext(Response<CouponResponse> response) {
                StringBuilder sb = new StringBuilder();
                sb.append("resp: ");
                sb.append(response);
                // A missing response or body is handled the same way as a failure.
                if (response == null || response.body() == null) {
                    CouponRegisterFragment.this.showGeneralErrorPopup();
                    return;
                }
                String str = response.body().result.code;
                // IFH_0000 is the only success code; the menu tree refresh is posted to the UI
                // thread and the success popup shows the returned product.
                if (str.equals("IFH_0000")) {
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(this::refreshMenuTree);
                    CouponRegisterFragment.this.showCouponSuccessPopup(response.body().dataSet.productInfo);
                    return;
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("error code: ");
                sb2.append(str);
                // Any other code goes to showCouponErrorPopup, which picks the message.
                CouponRegisterFragment.this.showCouponErrorPopup(str);
            }

            private void refreshMenuTree() {
                DepthUIController.getInstance().refreshMenuTree();
            }
        });
    }

    final void showCouponErrorPopup(String str) {
        String str2;
        String str3;
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        // Each listed code shares the same body text and differs only in title; an unlisted code
        // gets an empty title and the generic retry text.
        switch (str) {
            case "IFH_8201":
                str2 = GlobalTextHelper.getInstance().getTextFallback("product_not_exist_title", "유효하지 않은 상품입니다.");
                str3 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_text", "쿠폰 코드를\n다시 한 번 확인해주세요.");
                break;
            case "IFH_8202":
                str2 = GlobalTextHelper.getInstance().getTextFallback("platform_purchase_error_title", "구매 불가능한 플랫폼입니다.");
                str3 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_text", "쿠폰 코드를\n다시 한 번 확인해주세요.");
                break;
            case "IFH_8203":
                str2 = GlobalTextHelper.getInstance().getTextFallback("coupon_already_purchase_title", "구매이력이 존재합니다.");
                str3 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_text", "쿠폰 코드를\n다시 한 번 확인해주세요.");
                break;
            case "IFH_8205":
                str2 = GlobalTextHelper.getInstance().getTextFallback("coupon_service_area_error_title", "서비스 지역(Region)이 아닙니다.");
                str3 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_text", "쿠폰 코드를\n다시 한 번 확인해주세요.");
                break;
            case "IFH_8208":
                str2 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_title", "유효하지 않은 쿠폰입니다.");
                str3 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_text", "쿠폰 코드를\n다시 한 번 확인해주세요.");
                break;
            case "IFH_8209":
                str2 = GlobalTextHelper.getInstance().getTextFallback("coupon_already_used_title", "이미 사용된 쿠폰입니다.");
                str3 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_text", "쿠폰 코드를\n다시 한 번 확인해주세요.");
                break;
            case "IFH_8210":
                str2 = GlobalTextHelper.getInstance().getTextFallback("coupon_expired_title", "사용기한이 만료된 쿠폰입니다.");
                str3 = GlobalTextHelper.getInstance().getTextFallback("coupon_not_exist_text", "쿠폰 코드를\n다시 한 번 확인해주세요.");
                break;
            default:
                str3 = GlobalTextHelper.getInstance().getText("popup_error_general_retry");
                str2 = "";
                break;
        }
        // OK and cancel each get a callback bound to this fragment.
        new PopupFragment.Builder().setTitle(str2).setContentText(str3).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).setOkFun(new ShowCouponErrorPopupClickListener(this)).setCancelFun(new ShowCouponErrorPopupAction(this)).build().show();
    }

    final void showGeneralErrorPopup() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        // Unlike the code-specific popup, this one sets no OK or cancel callback, so this fragment
        // does not reopen the keyboard afterwards.
        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry")).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
    }

    public void moveSelectedContents() {
        // Pops twice: once inside backPressAction, which removes this screen, and once more on the
        // next line. Then the base fragment's back handling is set up again, and the download and
        // billing popups are resumed through DepthUIController.
        backPressAction();
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();
    }
}
