/*
 * Shows the signed-in user's personal information: the current certificate card, an optional
 * candidate certificate card, the auth level hint and an add-certificate button. initView fixes
 * which controls each card shows and wires the clicks. initData first draws everything from the
 * user info held by AppLaunchHelper, then requests fresh user info into userInfoResult, which a
 * ResponseObserver watches. updateUserInfo takes a mask flag so one rendering path serves both
 * masked and raw display, and maskInfo holds the flag in use. onActivityResult either patches the
 * shown mobile number or requests the user info again after other screens return.
 */
package com.talvaria.jingtong.ui.login.natural;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import clicks.ActivityClickListener;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.base.mvvm.BaseRepository;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.auth.AuthLevel;
import com.talvaria.jingtong.ui.auth.CertType;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.utils.DisplayUtils;
import androidx.viewbinding.ViewBindings;

import logging.Logger;
import observers.ResponseObserver;
import toolbar.ToolbarBinding;
import v1.CertInfoBinding;
import v1.MineInfoBinding;

public class MineInfoActivity extends BaseMvvmActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Starts true, so the first render in initData masks names, certificate numbers and mobile
     * numbers; onActivityResult reads it so a mobile number returned from another screen is shown
     * the same way as the rest.
     */
    public boolean maskInfo = true;

    @Override
    public final ViewBinding createBinding() {
        // Inflates mine_info with no parent, then looks up each required child in order; missingId
        // is set to a view's ID just before that view is looked up, so a null lookup leaves it
        // naming exactly that view. For example, if btn_add_cert and cert_current are found but
        // cert_candidate is not, missingId holds cert_candidate when the nesting falls through.
        View view = getLayoutInflater().inflate(R.layout.mine_info, null, false);
        int missingId = R.id.btn_add_cert;
        Button btnAddCert = (Button) ViewBindings.findChildViewById(view, R.id.btn_add_cert);
        if (btnAddCert != null) {
            missingId = R.id.cert_current;
            View currentCertView = ViewBindings.findChildViewById(view, R.id.cert_current);
            if (currentCertView != null) {
                CertInfoBinding currentCert = CertInfoBinding.bind(currentCertView);
                missingId = R.id.cert_candidate;
                View candidateCertView = ViewBindings.findChildViewById(view, R.id.cert_candidate);
                if (candidateCertView != null) {
                    CertInfoBinding candidateCert = CertInfoBinding.bind(candidateCertView);
                    missingId = R.id.iv_mask;
                    ImageView ivMask = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_mask);
                    if (ivMask != null) {
                        missingId = R.id.ll_auth_level;
                        // ll_auth_level and iv_auth_level are only checked for presence and are
                        // not passed into MineInfoBinding.
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_auth_level) != null) {
                            missingId = R.id.iv_auth_level;
                            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_auth_level) != null) {
                                missingId = R.id.toolbar_include;
                                View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar_include);
                                if (toolbarView != null) {
                                    // only checks that the included title bar can be bound
                                    ToolbarBinding.bind(toolbarView);
                                    missingId = R.id.tv_auth_level_desc;
                                    TextView tvAuthLevelDesc = (TextView) ViewBindings.findChildViewById(view, R.id.tv_auth_level_desc);
                                    if (tvAuthLevelDesc != null) {
                                        missingId = R.id.tv_auth_level;
                                        TextView tvAuthLevel = (TextView) ViewBindings.findChildViewById(view, R.id.tv_auth_level);
                                        if (tvAuthLevel != null) {
                                            missingId = R.id.tv_auth_upgrade;
                                            TextView tvUpgrade = (TextView) ViewBindings.findChildViewById(view, R.id.tv_auth_upgrade);
                                            if (tvUpgrade != null) {
                                                // Every required view was found; the cast assumes
                                                // the root of mine_info is a LinearLayout, otherwise
                                                // a ClassCastException is thrown instead of the
                                                // NullPointerException below.
                                                return new MineInfoBinding((LinearLayout) view, btnAddCert, currentCert,
                                                        candidateCert, ivMask, tvAuthLevelDesc, tvAuthLevel, tvUpgrade);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null, with missingId still holding that
        // view's ID.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        // initData and onActivityResult cast viewModel to MineInfoViewModel, so this must stay in
        // step with those casts.
        return MineInfoViewModel.class;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // The two certificate cards share the CertInfoBinding layout and are told apart below: the
        // current card shows its current label and hides the switch button, while the candidate
        // card shows only the switch button and hides its label and action layout.
        setToolbarTitle("个人信息");
        initStatusBar();
        setDividerVisible(false);
        showBackButton();
        ((MineInfoBinding) binding).currentCert.switchButton.setVisibility(View.GONE);
        ((MineInfoBinding) binding).currentCert.currentLabel.setVisibility(View.VISIBLE);
        ((MineInfoBinding) binding).candidateCert.switchButton.setVisibility(View.VISIBLE);
        ((MineInfoBinding) binding).candidateCert.currentLabel.setVisibility(View.GONE);
        ((MineInfoBinding) binding).candidateCert.actionLayout.setVisibility(View.GONE);
        ((MineInfoBinding) binding).candidateCert.switchButton.setOnClickListener(new CandidateSwitchClickListener(this));
        ((MineInfoBinding) binding).currentCert.mobileAction.setOnClickListener(new IndexedClickListener(0));
        ((MineInfoBinding) binding).tvUpgrade.setOnClickListener(new UpgradeAuthClickListener(this));
        ((MineInfoBinding) binding).currentCert.upgradeButton.setOnClickListener(new UpgradeCertClickListener(this));
        ((MineInfoBinding) binding).ivMask.setImageResource(R.drawable.ic_show);
        ((MineInfoBinding) binding).ivMask.setOnClickListener(new ActivityClickListener(this, 15));
        ((MineInfoBinding) binding).btnAddCert.setOnClickListener(new AddCertClickListener(this));
    }

    @Override
    public final void initData() {
        // The observer is attached before the request at the end of this method; in between, the
        // screen is drawn from the user info already held by AppLaunchHelper, so it is filled
        // before any response arrives.
        observe(((MineInfoViewModel) viewModel).userInfoResult, new ResponseObserver(this, 2));
        updateUserInfo(maskInfo);
        updateAuthLevelHint();
        MineInfoViewModel model = (MineInfoViewModel) viewModel;
        BaseRepository repository = model.repository;
        androidx.lifecycle.MutableLiveData userInfoResult = model.userInfoResult;
        // Asks the repository's LoginService for fresh user info and sends the response into
        // userInfoResult, and so to the observer above; onActivityResult repeats this same call.
        repository.request(((LoginService) repository.service).getUserInfo(), null, userInfoResult);
    }

    /**
     * Redraws both certificate cards and the add-certificate button from AppLaunchHelper's current
     * user info; mask chooses between DisplayUtils' masked forms and the raw values. With no
     * current user nothing changes and earlier content stays.
     */
    public final void updateUserInfo(boolean mask) {
        UserInfo userInfo = AppLaunchHelper.getCurrentUserInfo();
        if (userInfo != null) {
            UserInfo.UserCertInfo userCertInfo = userInfo.getUserCertInfo();
            AuthLevel authLevel = AuthLevel.fromCode(userInfo.getAuthLevel());
            // A null level from fromCode counts as not L1. At L1 the current card's title, name,
            // type and certificate-number rows and its divider are hidden while the mobile row
            // stays; any other level shows them.
            boolean isAuthLevel1 = authLevel != null && authLevel == AuthLevel.L1;
            // Without certificate info the whole current card is hidden, but the candidate card
            // and the add button are still worked out below.
            if (userCertInfo != null) {
                ((MineInfoBinding) binding).currentCert.certInfoTitle.setVisibility(isAuthLevel1 ? View.GONE : View.VISIBLE);
                ((MineInfoBinding) binding).currentCert.nameRow.setVisibility(isAuthLevel1 ? View.GONE : View.VISIBLE);
                ((MineInfoBinding) binding).currentCert.certTypeRow.setVisibility(isAuthLevel1 ? View.GONE : View.VISIBLE);
                ((MineInfoBinding) binding).currentCert.certDivider.setVisibility(isAuthLevel1 ? View.GONE : View.VISIBLE);
                ((MineInfoBinding) binding).currentCert.certNumberRow.setVisibility(isAuthLevel1 ? View.GONE : View.VISIBLE);

                // An unknown type code gives null and leaves the type text as it was.
                CertType certType = CertType.fromCode(userCertInfo.getCtype());
                if (certType != null) {
                    ((MineInfoBinding) binding).currentCert.certType.setText(certType.getDescription());
                }

                // Foreign passports keep the name in two parts: unmasked, first name A and last
                // name B show as "A B"; masked, both parts go to maskForeignName. Every other type
                // uses the single name field.
                if (CertType.FOREIGNER_PASSPORT.getCode().equals(userCertInfo.getCtype())) {
                    ((MineInfoBinding) binding).currentCert.name.setText(mask ?
                            DisplayUtils.maskForeignName(userCertInfo.getFirstName(), userCertInfo.getLastName()) :
                            userCertInfo.getFirstName() + " " + userCertInfo.getLastName());
                } else {
                    ((MineInfoBinding) binding).currentCert.name.setText(mask ?
                            DisplayUtils.maskName(userCertInfo.getName()) :
                            userCertInfo.getName());
                }

                // An empty or null number leaves the field untouched. Any exception while setting
                // it is logged and swallowed, so the rest of the card, including the mobile row,
                // is still filled.
                if (!TextUtils.isEmpty(userCertInfo.getCid())) {
                    try {
                        ((MineInfoBinding) binding).currentCert.certNumber.setText(mask ?
                                DisplayUtils.maskIdNumber(userCertInfo.getCid()) :
                                userCertInfo.getCid());
                    } catch (Exception e) {
                        Logger.error("NetWorkRequest", "Failed to decrypt user card ID", e);
                    }
                }

                ((MineInfoBinding) binding).currentCert.mobile.setText(mask ?
                        DisplayUtils.maskMobile(userInfo.getMobile()) :
                        userInfo.getMobile());
                ((MineInfoBinding) binding).currentCert.mobileLabel.setText("更换手机号");

            } else {
                ((MineInfoBinding) binding).currentCert.rootLayout.setVisibility(View.GONE);
            }

            // The candidate card is filled only when both the candidate and its certificate info
            // exist, otherwise it is hidden. It is drawn like the current card but without the L1
            // row hiding, and its mobile label differs.
            UserInfo.CandidateUserInfo candidateUserInfo = userInfo.getCandidateUserInfo();
            if (candidateUserInfo != null && candidateUserInfo.getUserCertInfo() != null) {
                UserInfo.UserCertInfo candidateUserCertInfo = candidateUserInfo.getUserCertInfo();
                CertType candidateCertType = CertType.fromCode(candidateUserCertInfo.getCtype());
                if (candidateCertType != null) {
                    ((MineInfoBinding) binding).candidateCert.certType.setText(candidateCertType.getDescription());
                }

                if (CertType.FOREIGNER_PASSPORT.getCode().equals(candidateUserCertInfo.getCtype())) {
                    ((MineInfoBinding) binding).candidateCert.name.setText(mask ?
                            DisplayUtils.maskForeignName(candidateUserCertInfo.getFirstName(), candidateUserCertInfo.getLastName()) :
                            candidateUserCertInfo.getFirstName() + " " + candidateUserCertInfo.getLastName());
                } else {
                    ((MineInfoBinding) binding).candidateCert.name.setText(mask ?
                            DisplayUtils.maskName(candidateUserCertInfo.getName()) :
                            candidateUserCertInfo.getName());
                }

                if (!TextUtils.isEmpty(candidateUserCertInfo.getCid())) {
                    try {
                        ((MineInfoBinding) binding).candidateCert.certNumber.setText(mask ?
                                DisplayUtils.maskIdNumber(candidateUserCertInfo.getCid()) :
                                candidateUserCertInfo.getCid());
                    } catch (Exception e) {
                        Logger.error("NetWorkRequest", "Failed to decrypt user card ID", e);
                    }
                }

                ((MineInfoBinding) binding).candidateCert.mobile.setText(mask ?
                        DisplayUtils.maskMobile(candidateUserInfo.getMobile()) :
                        candidateUserInfo.getMobile());
                ((MineInfoBinding) binding).candidateCert.mobileLabel.setText("手机号");
            } else {
                ((MineInfoBinding) binding).candidateCert.rootLayout.setVisibility(View.GONE);
            }

            // The add button is hidden when the candidate card is visible, or when the top-level
            // user ctype is none of the seven Hong Kong, Macau and Taiwan types listed; it shows
            // only with no visible candidate card and one of those types. This method only ever
            // sets the candidate rootLayout to GONE, so once hidden it is not made visible again
            // by a later call.
            if (((MineInfoBinding) binding).candidateCert.rootLayout.getVisibility() == View.VISIBLE ||
                    (!CertType.HK_MACAU_RESIDENCE_PERMIT.getCode().equals(AppLaunchHelper.getCurrentUserInfo().getCtype()) &&
                            !CertType.HK_PASS_CARD.getCode().equals(AppLaunchHelper.getCurrentUserInfo().getCtype()) &&
                            !CertType.MACAU_PASS_CARD.getCode().equals(AppLaunchHelper.getCurrentUserInfo().getCtype()) &&
                            !CertType.HK_MACAU_PASSPORT.getCode().equals(AppLaunchHelper.getCurrentUserInfo().getCtype()) &&
                            !CertType.HK_MACAU_PASS_CARD_NON_CHINESE.getCode().equals(AppLaunchHelper.getCurrentUserInfo().getCtype()) &&
                            !CertType.TAIWAN_PASS_CARD.getCode().equals(AppLaunchHelper.getCurrentUserInfo().getCtype()) &&
                            !CertType.TAIWAN_RESIDENCE_PERMIT.getCode().equals(AppLaunchHelper.getCurrentUserInfo().getCtype()))) {

                ((MineInfoBinding) binding).btnAddCert.setVisibility(View.GONE);
            } else {
                ((MineInfoBinding) binding).btnAddCert.setVisibility(View.VISIBLE);
                // The label comes from the current certificate's own type and offers the
                // complementary document: a residence permit leads to the matching travel permit,
                // and a travel permit or passport leads to the residence permit. A type with no
                // branch here, such as HK_MACAU_PASS_CARD_NON_CHINESE, or a null userCertInfo,
                // keeps the layout's text.
                if (userCertInfo != null) {
                    CertType certType = CertType.fromCode(userCertInfo.getCtype());
                    if (CertType.HK_MACAU_RESIDENCE_PERMIT == certType) {
                        ((MineInfoBinding) binding).btnAddCert.setText("添加港澳居民来往内地通行证");
                    } else if (CertType.HK_PASS_CARD == certType || CertType.MACAU_PASS_CARD == certType || CertType.HK_MACAU_PASSPORT == certType) {
                        ((MineInfoBinding) binding).btnAddCert.setText("添加港澳居民居住证");
                    } else if (CertType.TAIWAN_RESIDENCE_PERMIT == certType) {
                        ((MineInfoBinding) binding).btnAddCert.setText("添加台湾居民来往大陆通行证");
                    } else if (CertType.TAIWAN_PASS_CARD == certType) {
                        ((MineInfoBinding) binding).btnAddCert.setText("添加台湾居民居住证");
                    }
                }
            }
        }
    }

    /**
     * Fills the level name and description from the current user's auth level, treating a code
     * fromCode cannot map as L1. L1 and L2 show the upgrade link and L3 or above hides it; a level
     * matching none of the three branches, or no current user, leaves the views as they were.
     */
    public final void updateAuthLevelHint() {
        UserInfo userInfo = AppLaunchHelper.getCurrentUserInfo();
        if (userInfo != null) {
            AuthLevel authLevel = AuthLevel.fromCode(userInfo.getAuthLevel());
            if (authLevel == null) {
                authLevel = AuthLevel.L1;
            }
            if (authLevel == AuthLevel.L1) {
                ((MineInfoBinding) binding).tvAuthLevel.setText("手机认证");
                ((MineInfoBinding) binding).tvAuthLevelDesc.setText("可办理个别无需实名的政务服务");
                ((MineInfoBinding) binding).tvUpgrade.setVisibility(View.VISIBLE); // 显示升级文案
            } else if (authLevel == AuthLevel.L2) {
                ((MineInfoBinding) binding).tvAuthLevel.setText("初级实名");
                ((MineInfoBinding) binding).tvAuthLevelDesc.setText("可办理部分政务服务");
                ((MineInfoBinding) binding).tvUpgrade.setVisibility(View.VISIBLE); // 显示升级文案
            } else if (authLevel.isHigherOrEqualThan(AuthLevel.L3)) {
                ((MineInfoBinding) binding).tvAuthLevel.setText("高级实名");
                ((MineInfoBinding) binding).tvAuthLevelDesc.setText("可办理所有政务服务");
                ((MineInfoBinding) binding).tvUpgrade.setVisibility(View.GONE); // 隐藏升级文案
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request 633 returns a new mobile under "phone",
        // shown masked or not according to maskInfo, and an empty value is ignored; requests 1000,
        // 610 and 611 fetch the user info again so the observer from initData receives it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 633) {
                if (data != null) {
                    String newMobile = data.getStringExtra("phone");
                    if (!TextUtils.isEmpty(newMobile)) {
                        ((MineInfoBinding) binding).currentCert.mobile.setText(maskInfo ?
                                DisplayUtils.maskMobile(newMobile) : newMobile);
                    }
                }
            } else if (requestCode == 1000
                    || requestCode == 610
                    || requestCode == 611) {
                MineInfoViewModel model = (MineInfoViewModel) viewModel;
                BaseRepository repository = model.repository;
                androidx.lifecycle.MutableLiveData userInfoResult = model.userInfoResult;
                repository.request(((LoginService) repository.service).getUserInfo(), null, userInfoResult);
            }
        }
    }
}
