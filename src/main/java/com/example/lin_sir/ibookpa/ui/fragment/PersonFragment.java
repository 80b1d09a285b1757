/*
 * Shows the user's profile and credit summary, switching between a logged-in layout and a prompt
 * to log in. onResume reads the login state from CurrentUser. It then either fills name, uid,
 * college, grade and specialty from the stored UserModel or hides those cards. Credit figures come
 * from the copy held by Shared when one exists. Otherwise, and whenever the refresh icon is
 * tapped, loadCredit requests them through ApiService, and the listener displays the first entry
 * and saves it through Shared.
 */
package com.example.lin_sir.ibookpa.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.model.CreditModel;
import com.example.lin_sir.ibookpa.model.UserModel;
import com.example.lin_sir.ibookpa.network.ApiService;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;
import com.example.lin_sir.ibookpa.persistence.Shared;
import com.example.lin_sir.ibookpa.subscriber.ProgressSubscriber;
import com.example.lin_sir.ibookpa.subscriber.SubscriberOnNextListener;
import com.example.lin_sir.ibookpa.ui.activity.LoginActivity;
import com.example.lin_sir.ibookpa.ui.activity.SettingActivity;

import java.util.List;

public class PersonFragment extends Fragment implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvToLogin, tvRealName, tvUid, tvSetting;
    private CardView cardInfo, cardCredit;
    private TextView tvNotLogin;
    /**
     * Set from CurrentUser on each onResume and used only to choose between showLogin and
     * showNoLogin.
     */
    private boolean isLogin;
    private LinearLayout ll;
    private ImageView refresh;


    private TextView tvCollege, tvGrade, tvSpecialty, tvPassCredit, tvFailedCredit, tvGpa;

    private SubscriberOnNextListener<List<CreditModel>> onNextListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_personal, container, false);

        initViews(view);

        // Assigned before the cache check below, because the loadCredit branch passes this
        // listener into its request.
        onNextListener = new SubscriberOnNextListener<List<CreditModel>>() {

            @Override
            public void onNext(List<CreditModel> creditModels) {
                // Expects at least one entry in the returned list; only the first is shown, and it
                // is saved with Shared.saveCreditInfo, the same store onCreateView reads with
                // getCreditInfo before deciding whether to fetch.
                showCreditData(creditModels.get(0));
                Shared.saveCreditInfo(getActivity(), creditModels.get(0));
            }
        };

        // A stored CreditModel is shown without any request; only a null from Shared triggers
        // loadCredit, so the figures stay as stored until the refresh icon is tapped.
        if (Shared.getCreditInfo(getActivity()) != null) {
            showCreditData(Shared.getCreditInfo(getActivity()));
        } else {
            loadCredit();

        }


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_person_avatar:
                Toast.makeText(getActivity(), "此功能尚未开启，请期待下一版本...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_person_to_login:
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.tv_person_setting:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // The refresh icon always fetches again, skipping the stored-value check done in
            // onCreateView.
            case R.id.iv_credict_refresh:
                loadCredit();
                break;
        }
    }

    private void initViews(View view) {
        ivAvatar = (ImageView) view.findViewById(R.id.iv_person_avatar);
        tvToLogin = (TextView) view.findViewById(R.id.tv_person_to_login);
        tvRealName = (TextView) view.findViewById(R.id.tv_person_realName);
        tvUid = (TextView) view.findViewById(R.id.tv_person_uid);
        tvSetting = (TextView) view.findViewById(R.id.tv_person_setting);

        cardInfo = (CardView) view.findViewById(R.id.card_person_info);
        cardCredit = (CardView) view.findViewById(R.id.card_person_credit);
        tvNotLogin = (TextView) view.findViewById(R.id.tv_not_login);

        tvCollege = (TextView) view.findViewById(R.id.tv_person_college);
        tvGrade = (TextView) view.findViewById(R.id.tv_person_grade);
        tvSpecialty = (TextView) view.findViewById(R.id.tv_person_specialty);

        tvPassCredit = (TextView) view.findViewById(R.id.tv_show_pass_credit);
        tvFailedCredit = (TextView) view.findViewById(R.id.tv_person_fail_credit);
        tvGpa = (TextView) view.findViewById(R.id.tv_person_gpa);
        ll = (LinearLayout) view.findViewById(R.id.ll_person_login);
        refresh = (ImageView) view.findViewById(R.id.iv_credict_refresh);

        tvToLogin.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        refresh.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the layout reflects login changes made while the fragment
        // was in the background.
        isLogin = CurrentUser.isLogin(getActivity());
        if (isLogin) {
            showLogin();
        } else {
            showNoLogin();
        }
    }

    private void showLogin() {
        // Called only when isLogin is true, so a stored UserModel is expected to be present.
        UserModel userModel = CurrentUser.getCurrentUserInfo(getActivity());

        tvNotLogin.setVisibility(View.GONE);
        tvToLogin.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
        cardCredit.setVisibility(View.VISIBLE);
        cardInfo.setVisibility(View.VISIBLE);

        tvRealName.setText(userModel.getRealName());
        tvUid.setText(userModel.getUid());

        tvCollege.setText(userModel.getCollege());
        tvGrade.setText(userModel.getGrade());
        tvSpecialty.setText(userModel.getSpeciality());
    }

    private void showNoLogin() {
        tvNotLogin.setVisibility(View.VISIBLE);
        tvToLogin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
        cardCredit.setVisibility(View.GONE);
        cardInfo.setVisibility(View.GONE);
    }

    private void loadCredit() {
        // The credentials are read from CurrentUser at the time of each call, not kept in fields.
        String uid = CurrentUser.getUid(getActivity());
        String pwd = CurrentUser.getPwd(getActivity());

        ApiService.getInstance(getActivity()).credit(new ProgressSubscriber(onNextListener, getActivity(), false, false), uid, pwd);


    }

    private void showCreditData(CreditModel creditModel) {

        tvPassCredit.setText(String.valueOf(creditModel.getPassCredit()));
        tvFailedCredit.setText(String.valueOf(creditModel.getFailedCredit()));
        tvGpa.setText(String.valueOf(creditModel.getGpa()));


    }


}
