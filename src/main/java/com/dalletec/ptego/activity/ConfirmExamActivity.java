/*
 * Collects the details of an exam the user has taken, for the question named by the intent's id
 * extra, and submits them with comfirmExam. Exam addresses load once at start as a country, city
 * and exam-room tree. The country, city and room pickers index into that tree through
 * country_index and city_index, and each pick clears the levels below it along with
 * commit_address_id. The date comes from a DatePickerDialog and the type from a fixed two-item
 * list, both kept as strings for submission. Every picker is built fresh by checkPicker into the
 * shared picker field, then given its listener and shown.
 */
package com.dalletec.ptego.activity;

import android.app.DatePickerDialog;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.event.InitPickerEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.CityListBean;
import com.dalletec.ptego.responseBean.ExamAddress;
import com.dalletec.ptego.responseBean.PositionBean;
import com.dalletec.ptego.view.picker.OptionPicker;
import com.dalletec.ptego.view.picker.WheelView;
import com.dalletec.ptego.widget.ClearEditTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmExamActivity extends BaseActivity {
    public static final String TAG = "ConfirmExamActivity";
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.examinatio_room)
    TextView examinatio_room;
    @BindView(R.id.remember)
    ClearEditTextView remember_text;
    @BindView(R.id.right)
    Button right;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.tv_frame_common_top_centerText)
    TextView center_text;

    private String question_id;


    /**
     * Start values for the date dialog are the current date; after a pick they hold the chosen
     * date, so reopening starts there. This is android.icu.util.Calendar, whose MONTH is
     * zero-based.
     */
    Calendar calendar = Calendar.getInstance();
    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Type code sent to the server: the index in exam_type plus one.
     */
    private String commit_exam_type;
    private String commit_exam_date;
    private String commit_exam_remember;
    private OptionPicker picker;
    private List<String> exam_type = new ArrayList<>();
    private List<ExamAddress> examAddressList = new ArrayList<>();
    /**
     * Id of the chosen exam room; null until a room is picked and reset to null whenever the
     * country or city changes.
     */
    private String commit_address_id;
    private List<String> countryList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    /**
     * Positions in examAddressList and in the chosen country's city list, valid only for the data
     * loaded when they were picked.
     */
    private int country_index;
    private int city_index;
    private int address_index;
    private List<String> addressList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirm_exam);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        // Matches the first exam_type entry, so submitting without opening the type picker sends
        // "1".
        commit_exam_type = "1";
        question_id = getIntent().getExtras().getString("id");
        center_text.setText("确认考过");
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        right.setText("提交");
        // Back and submit are wired here with lambdas rather than through onViewClicked.
        left.setOnClickListener(v -> this.finish());
        right.setOnClickListener(v -> ComfirmExam());
        exam_type.add("PTE");
        exam_type.add("UKVI");
        getExamAddress();
    }


    private void getExamAddress() {
        manageRpcCall(appService.getExamAddress(), new NetHandleSubscriber<List<ExamAddress>>() {
            @Override
            public void onSuccess(List<ExamAddress> examList, Pagination pagination) {
                super.onSuccess(examList, pagination);
                // The response replaces both lists; countryList keeps the response order, so a
                // country picker index is also an index into examAddressList. Until the response
                // arrives, countryList is empty and the country picker only shows a toast.
                examAddressList.clear();
                countryList.clear();
                examAddressList = examList;
                countryList = examAddressList.stream().map(ExamAddress::getCountry_name).collect(Collectors.toList());
            }

            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }


    private void ComfirmExam() {
        // Sends the values the pickers have set so far plus the trimmed remember text; on success
        // it shows a toast and closes the screen, while errors fall to NetHandleSubscriber's own
        // handling.
        manageRpcCall(appService.comfirmExam(question_id, commit_address_id, commit_exam_type, commit_exam_date, remember_text.getText().toString().trim()), new NetHandleSubscriber<String>() {
            @Override
            public void onSuccess(String str, Pagination pagination) {
                super.onSuccess(str, pagination);
                showToast("您已提交成功~");
                finish();
            }

            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }


    // Builds a styled option picker for the given items
    private void checkPicker(List<String> list, String title) {
        // Each call replaces picker with a new OptionPicker over list, so callers must set the
        // listener after this call, not before.
        picker = new OptionPicker(this, list);
        // Cycling off stops the wheel from wrapping from the last item back to the first; the
        // first item starts selected.
        picker.setCycleDisable(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        picker.setTopLineHeight(1);
        picker.setTitleText(title);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        picker.setSubmitTextSize(13);
        picker.setTextColor(0xFFEE0000, 0xFF999999);
        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setColor(0xFFEE0000);
        config.setAlpha(140);
        config.setRatio((float) (1.0 / 8.0));
        picker.setLineConfig(config);
        picker.setItemWidth(400);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(0);
    }


    @Override
    public void rightButton_click(View view) {

    }


    @OnClick({R.id.time, R.id.type, R.id.country, R.id.city, R.id.examinatio_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.time:
                new DatePickerDialog(ConfirmExamActivity.this, (view1, year, month, dayOfMonth) -> {
                    mYear = year;
                    mMonth = month;
                    mDay = dayOfMonth;
                    // The dialog's month is zero-based, hence the +1; parts are not zero-padded,
                    // so month index 2 and day 7 end the string as "-3-7". The same string is
                    // shown and stored for submission.
                    String date = "" + mYear + "-" + (mMonth + 1) + "-" + mDay;
                    time.setText(date);
                    commit_exam_date = date;
                }, mYear, mMonth, mDay).show();
                break;
            case R.id.type:
                checkPicker(exam_type, "请选择考试类型");
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // For example picking "UKVI" at index 1 stores "2".
                        commit_exam_type = String.valueOf(index + 1);
                        type.setText(item);
                    }
                });
                picker.show();
                break;
            case R.id.country:
                // The country picker opens only once addresses have loaded; an empty response also
                // ends in the toast.
                if (countryList != null && countryList.size() > 0) {
                    checkPicker(countryList, "请选择考试国家");
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            country_index = index;
                            country.setText(item);
                            // Clearing the city and room text blocks the room picker until a new
                            // city is chosen, and nulling the id stops a room from the old country
                            // being submitted.
                            city.setText("");
                            examinatio_room.setText("");
                            commit_address_id = null;
                        }
                    });
                    picker.show();
                } else {
                    showToast("后台无考试国家数据");
                }
                break;
            case R.id.city:
                // Filled country text is the signal that country_index has been set.
                if (TextUtils.isEmpty(country.getText().toString().trim())) {
                    showToast("请先选择国家~");
                } else {
                    cityList.clear();
                    // Rebuilt on each open from the currently selected country, so its order
                    // matches that country's city list.
                    cityList = examAddressList.get(country_index).getCity_list().stream().map(CityListBean::getName).collect(Collectors.toList());
                    checkPicker(cityList, "请选择考试城市");
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            city_index = index;
                            city.setText(item);
                            examinatio_room.setText("");
                            commit_address_id = null;
                        }
                    });
                    picker.show();
                }
                break;
            case R.id.examinatio_room:
                if (TextUtils.isEmpty(city.getText().toString().trim())) {
                    showToast("请先选择城市~");
                } else {
                    addressList.clear();
                    // Follows country_index then city_index down to that city's positions; the
                    // picker opens only with non-empty city text, which a country change clears,
                    // so both indices belong to the current choice.
                    addressList = examAddressList.get(country_index).getCity_list().get(city_index).getPosition().stream().map(PositionBean::getName).collect(Collectors.toList());
                    checkPicker(addressList, "请选择考试考场");
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            address_index = index;
                            // The id is read from the same position list at the picked index and
                            // turned into a string for submission.
                            commit_address_id = String.valueOf(examAddressList.get(country_index).getCity_list().get(city_index).getPosition().get(address_index).getId());
                            examinatio_room.setText(item);
                        }
                    });
                    picker.show();
                }
                break;
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void initPicker(InitPickerEvent event) {

    }

}
