/*
 * Builds a configurable dialog on top of FNAlertDialog. The constructor inflates one layout,
 * scales it with LayoutUtil, hides every section and wraps it in a container that caps its height
 * at 90% of the screen. Builder-style setters each reveal one section and return the dialog for
 * chaining: title, message, custom view, date or time pickers, single-choice list and up to three
 * buttons. Changes to the title and buttons go through freshBtnDivider and freshViewPadding, which
 * recompute the middle area's padding from the header and footer heights. Each picker setter keeps
 * its own Calendar, captured by a value listener, as the state shared by its pickers.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.util.LayoutUtil;

import java.util.Calendar;

public class FNDialog extends FNAlertDialog {
    private static final String TAG = FNDialog.class.getSimpleName();
    /**
     * Bounds of the year picker. When a day or month step carries the date past either bound, the
     * year jumps to the opposite bound.
     */
    private static final int MAX_YEAR = 2100;
    private static final int MIN_YEAR = 1900;
    //내용 xml
    private View dialogView;
    //1단계
    private TextView title;
    //2단계 (선다 1개로 간주)
    private LinearLayout llView;
    private ScrollView svMsg;
    private TextView msg;
    private FrameLayout view;
    private ListView lv;
    private LinearLayout llDate;
    /**
     * Package-private, and compared by identity inside the picker listeners to tell which wheel
     * moved.
     */
    FNNumberPicker npYear;//년
    FNNumberPicker npMonth;//월
    FNNumberPicker npDay;//일
    private LinearLayout llTime;
    FNNumberPicker npHour;//시
    FNNumberPicker npMinute;//분
    //3단계
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private View divider_top;
    private View divider_bot;
    private View divider_btn1;
    private View divider_btn2;
    private EditText itemEt;
    //LayoutUtil
    LayoutUtil layoutUtil;
    /**
     * which is a BUTTON_* constant for button clicks or the row index for single-choice list
     * clicks.
     */
    public interface OnClickListener {
        void onClick(FNDialog dialog, int which);
    }
    public interface OnDateChangedListener {
        void onDateChanged(FNDialog dialog, int year, int month, int day);
    }
    public interface OnTimeChangedListener {
        void onTimeChanged(FNDialog dialog, int hour, int minute);
    }
    //Button value
    public static final int BUTTON_NEGATIVE      = -2;
    public static final int BUTTON_NEUTRAL       = -3;
    public static final int BUTTON_POSITIVE      = -1;
    /**
     * Builds the dialog layout, scaled on a 1080*1920 base, with every part hidden.
     * @param context
     */
    public FNDialog(Activity context) {
        super(context, R.style.FNDialog);
        layoutUtil = new LayoutUtil(context, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);
        //dialog 높이를 화면 높이의 90% 이하로 제한하는 wrapview
        LinearLayout wrapView = new LinearLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // Truncating cast. For example, a 2000 px tall screen gives a cap of 1800 px.
                int maxHeight = (int) (metrics.heightPixels * 0.9);
                // Only a spec larger than the cap is replaced, and the replacement is always
                // AT_MOST. A 1950 px EXACTLY spec becomes AT_MOST 1800, while a 1500 px spec
                // passes through unchanged.
                int nHeightSpec = MeasureSpec.getSize(heightMeasureSpec) > maxHeight ?
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) :
                        heightMeasureSpec;
                super.onMeasure(widthMeasureSpec, nHeightSpec);
            }
        };
        // Inflating with a null parent drops the root's layout_* attributes, so wrapView's
        // defaults size the root.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_default, null);
        // Scaling is applied once to the whole inflated tree, before any lookups, so every
        // layout-param height read later is already scaled.
        layoutUtil.fitAllView(dialogView);
        //
        title = dialogView.findViewById(R.id.title);
        msg = dialogView.findViewById(R.id.msg);
        svMsg = dialogView.findViewById(R.id.sv_msg);
        llView = dialogView.findViewById(R.id.ll_view);
        llDate = dialogView.findViewById(R.id.ll_date);
        llTime = dialogView.findViewById(R.id.ll_time);
        npYear = dialogView.findViewById(R.id.np_year);
        npMonth = dialogView.findViewById(R.id.np_month);
        npDay = dialogView.findViewById(R.id.np_day);
        npHour = dialogView.findViewById(R.id.np_hour);
        npMinute = dialogView.findViewById(R.id.np_minute);
        lv = dialogView.findViewById(R.id.lv);
        view = dialogView.findViewById(R.id.view);
        divider_top = dialogView.findViewById(R.id.divider_top);
        divider_bot = dialogView.findViewById(R.id.divider_bot);
        divider_btn1 = dialogView.findViewById(R.id.divider_btn1);
        divider_btn2 = dialogView.findViewById(R.id.divider_btn2);
        //
        btn1 = dialogView.findViewById(R.id.btn1);
        btn2 = dialogView.findViewById(R.id.btn2);
        btn3 = dialogView.findViewById(R.id.btn3);
        //
        itemEt = dialogView.findViewById(R.id.item_et);
        //
        init();
        //
        wrapView.addView(dialogView);
        // Calls the superclass directly so FNAlertDialog hosts the height-capping wrapper. This
        // class's own setView override instead fills the inner frame.
        super.setView(wrapView);
    }

    /**
     * init base dialog
     */
    private void init() {
        //visible gone
        title.setVisibility(View.GONE);
        llDate.setVisibility(View.GONE);
        llTime.setVisibility(View.GONE);
        msg.setVisibility(View.GONE);
        svMsg.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        divider_top.setVisibility(View.GONE);
        divider_bot.setVisibility(View.GONE);
        divider_btn1.setVisibility(View.GONE);
        divider_btn2.setVisibility(View.GONE);
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
    }

    //********************************* super method override *****************************************

    @Override
    public FNDialog setCancelable(boolean cancelable) {
        // Overridden only so the call returns FNDialog and can be chained.
        super.setCancelable(cancelable);
        return this;
    }

    //********************************* 1단계 : title *********************************************

    @Override
    public FNDialog setTitle(CharSequence text) {
        // A null title hides both the title and its divider. An empty string still shows an empty
        // title bar.
        if(text != null) {
            title.setText(text);
            title.setVisibility(View.VISIBLE);
            divider_top.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            divider_top.setVisibility(View.GONE);
        }
        // The middle area's top padding depends on whether the title is shown, so padding is
        // recomputed on every call.
        freshViewPadding();
        return this;
    }

    public CharSequence getTitle() {
        // Returns an empty string only if the title field is null.
        return title != null ? title.getText() : "";
    }

    //********************************* 2단계 : 선다 *********************************************

    /**
     * 날짜 선다
     * @param year
     * @param month (0부터 시작)
     * @param day
     * @return
     */
    public FNDialog setDatePicker(int year, int month, int day, final OnDateChangedListener listener) {
        // This Calendar holds the whole date and is captured by the listener below, so all three
        // pickers step one shared date. month is 0-based here.
        final Calendar instance = Calendar.getInstance();
        instance.set(year, month, day);
        //
        int color = R.color.transparent;
        int textColor = itemEt.getCurrentTextColor();
        float textSize = itemEt.getTextSize();
        //
        android.widget.NumberPicker.OnValueChangeListener onDateChange = new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // The day wheel wraps, so a jump from the last day to 1 means one step forward.
                // Example: on Jan 31, scrolling to 1 adds one day, giving Feb 1, and the month
                // wheel is then set to 2.
                if (picker == npDay) {
                    int maxDay = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
                    //
                    if (oldVal == maxDay && newVal == 1) {
                        instance.add(Calendar.DAY_OF_MONTH, 1);
                    } else if (oldVal == 1 && newVal == maxDay) {
                        instance.add(Calendar.DAY_OF_MONTH, -1);
                    } else {
                        // Any other move is applied as a signed difference, so a carry into the
                        // next or previous month happens inside Calendar.
                        instance.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                    }
                    //
                    if (instance.get(Calendar.YEAR) > MAX_YEAR) {
                        instance.set(Calendar.YEAR, MIN_YEAR);
                    } else if (instance.get(Calendar.YEAR) < MIN_YEAR) {
                        instance.set(Calendar.YEAR, MAX_YEAR);
                    }
                } else if (picker == npMonth) {
                    // Same wrap handling for months. Going from 12 to 1 adds a month, so Dec 2024
                    // becomes Jan 2025 and the year wheel follows.
                    if (oldVal == 12 && newVal == 1) {
                        instance.add(Calendar.MONTH, 1);
                    } else if (oldVal == 1 && newVal == 12) {
                        instance.add(Calendar.MONTH, -1);
                    } else {
                        instance.add(Calendar.MONTH, newVal - oldVal);
                    }
                    //
                    if (instance.get(Calendar.YEAR) > MAX_YEAR) {
                        instance.set(Calendar.YEAR, MIN_YEAR);
                    } else if (instance.get(Calendar.YEAR) < MIN_YEAR) {
                        instance.set(Calendar.YEAR, MAX_YEAR);
                    }
                } else if (picker == npYear) {
                    // The year is set directly. Calendar then normalizes the date, so Feb 29 moved
                    // to a non-leap year reads back as Mar 1 and the month wheel shows 3.
                    instance.set(Calendar.YEAR, newVal);
                }
                //
                npDay.setMaxValue(instance.getActualMaximum(Calendar.DAY_OF_MONTH));
                npDay.setMinValue(instance.getActualMinimum(Calendar.DAY_OF_MONTH));
                npDay.setValue(instance.get(Calendar.DAY_OF_MONTH));
                //
                npMonth.setValue(instance.get(Calendar.MONTH) + 1);
                //
                npYear.setValue(instance.get(Calendar.YEAR));
                //
                if (listener != null) {
                    // The month is reported 0-based, matching the month argument of setDatePicker
                    // rather than the number shown on the wheel.
                    listener.onDateChanged(FNDialog.this
                            , instance.get(Calendar.YEAR)
                            , instance.get(Calendar.MONTH)
                            , instance.get(Calendar.DAY_OF_MONTH));
                }
            }
        };
        //
        npYear.setDivider(color);
        npYear.setTextColor_2(textColor);
        npYear.setTextSize_2(textSize);
        npYear.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads the year to four digits.
                return String.format("%04d", value);
            }
        });
        npYear.setMaxValue(MAX_YEAR);
        npYear.setMinValue(MIN_YEAR);
        npYear.setValue(year);
        npYear.setOnValueChangedListener(onDateChange);
        //
        npMonth.setDivider(color);
        npMonth.setTextColor_2(textColor);
        npMonth.setTextSize_2(textSize);
        npMonth.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        // Calendar gives 0..11 for the month, which shifts to 1..12 on the wheel.
        npMonth.setMaxValue(instance.getActualMaximum(Calendar.MONTH) + 1);
        npMonth.setMinValue(instance.getActualMinimum(Calendar.MONTH) + 1);
        npMonth.setValue(month + 1);
        npMonth.setOnValueChangedListener(onDateChange);
        //
        npDay.setDivider(color);
        npDay.setTextColor_2(textColor);
        npDay.setTextSize_2(textSize);
        npDay.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        // The initial day range comes from the starting month. For example, month 1 (February) of
        // 2024 gives 1..29.
        npDay.setMaxValue(instance.getActualMaximum(Calendar.DAY_OF_MONTH));
        npDay.setMinValue(instance.getActualMinimum(Calendar.DAY_OF_MONTH));
        npDay.setValue(day);
        npDay.setOnValueChangedListener(onDateChange);
        //
        llDate.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * 시간 선다
     * @param hourOfDay
     * @param minute
     * @param listener
     * @return
     */
    public FNDialog setTimePicker(int hourOfDay, int minute, final OnTimeChangedListener listener) {
        // Only the hour and minute are set; the date part stays today. The Calendar carries a
        // minute overflow into the hour.
        final Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hourOfDay);
        instance.set(Calendar.MINUTE, minute);
        //
        int color = R.color.transparent;
        int textColor = itemEt.getCurrentTextColor();
        float textSize = itemEt.getTextSize();
        //
        android.widget.NumberPicker.OnValueChangeListener onTimeChange = new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                if (picker == npMinute) {
                    // The minute wheel wraps. Example: at 10:59, scrolling to 0 adds one minute,
                    // giving 11:00, and the hour wheel is set to 11.
                    if (oldVal == 59 && newVal == 0) {
                        instance.add(Calendar.MINUTE, 1);
                    } else if (oldVal == 0 && newVal == 59) {
                        // The reverse wrap: 11:00 scrolled from 0 to 59 becomes 10:59.
                        instance.add(Calendar.MINUTE, -1);
                    } else {
                        instance.add(Calendar.MINUTE, newVal - oldVal);
                    }
                } else if (picker == npHour) {
                    // The hour is set directly, so an hour wheel wrap from 23 to 0 does not touch
                    // the minute.
                    instance.set(Calendar.HOUR_OF_DAY, newVal);
                }
                //
                npMinute.setValue(instance.get(Calendar.MINUTE));
                //
                npHour.setValue(instance.get(Calendar.HOUR_OF_DAY));
                //
                if (listener != null) {
                    listener.onTimeChanged(FNDialog.this
                            , instance.get(Calendar.HOUR_OF_DAY)
                            , instance.get(Calendar.MINUTE));
                }
            }
        };
        //
        npHour.setDivider(color);
        npHour.setTextColor_2(textColor);
        npHour.setTextSize_2(textSize);
        npHour.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        // Calendar supplies the range 0..23 for the hour and 0..59 for the minute below.
        npHour.setMaxValue(instance.getActualMaximum(Calendar.HOUR_OF_DAY));
        npHour.setMinValue(instance.getActualMinimum(Calendar.HOUR_OF_DAY));
        npHour.setValue(hourOfDay);
        npHour.setOnValueChangedListener(onTimeChange);
        //
        npMinute.setDivider(color);
        npMinute.setTextColor_2(textColor);
        npMinute.setTextSize_2(textSize);
        npMinute.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        npMinute.setMaxValue(instance.getActualMaximum(Calendar.MINUTE));
        npMinute.setMinValue(instance.getActualMinimum(Calendar.MINUTE));
        npMinute.setValue(minute);
        npMinute.setOnValueChangedListener(onTimeChange);
        //
        llTime.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * 단일 선택 목록
     * @param items
     * @param checkedItem
     * @param listener
     */
    public FNDialog setSingleChoiceItems(final CharSequence[] items, int checkedItem, final OnClickListener listener, final boolean autoDismiss) {
        // Holds the single selected row. A checkedItem outside 0..items.length-1 leaves no row
        // selected.
        final boolean checkList[] = new boolean[items.length];
        if (checkedItem >= 0 && checkedItem < items.length) {
            checkList[checkedItem] = true;
        }
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }
            @Override
            public Object getItem(int position) {
                return items[position];
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ItemHolder holder;
                //
                View view = convertView;
                if(view == null) {
                    holder = new ItemHolder();
                    view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_selectitem, null);
                    layoutUtil.fitAllView(view);
                    holder.txt = (TextView) view.findViewById(R.id.txt);
                    holder.img = (ImageView) view.findViewById(R.id.img);
                    view.setTag(holder);
                } else {
                    holder = (ItemHolder) view.getTag();
                }
                //
                holder.txt.setText(items[position]);
                // The background marks the row's checked state from checkList at bind time.
                holder.img.setBackgroundResource(checkList[position]?R.drawable.list_selected:R.drawable.list_unselected);
                //
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears every flag and then sets the clicked one, so at most one row is
                        // ever checked. notifyDataSetChanged rebinds the visible rows to redraw
                        // their icons.
                        for(int i=0; i<checkList.length; i++) {
                            checkList[i] = false;
                        }
                        checkList[position] = true;
                        notifyDataSetChanged();
                        if(listener != null) {
                            listener.onClick(FNDialog.this, position);
                        }
                        // Dismisses only when autoDismiss is set and the dialog's content is
                        // currently shown. The listener has already been told the position by
                        // then.
                        if(autoDismiss && FNDialog.this.isVisible()) {
                            FNDialog.this.dismiss();
                        }
                    }
                });
                //
                return view;
            }
        });
        //visible
        lv.setVisibility(View.VISIBLE);
        //
        return this;
    }
    /**
     * Caches the row's text and image views so a recycled row skips the lookups.
     */
    private class ItemHolder {
        TextView txt;
        ImageView img;
    }

    /**
     * SeekBar thumb 를 seekBarThumb ImageView 의 크기로 스케일하여 적용
     * @param view
     * @param seekBar
     * @param seekBarThumb
     * @return
     */
    public FNDialog setView(View view, SeekBar seekBar, ImageView seekBarThumb) {
        // Runs first because it applies fitAllView to the custom view. The thumb ImageView's
        // layout-param width and height read below are therefore already scaled.
        setView(view);
        //SeekBar Thumb 적용
        Bitmap thumbBitmap = ((BitmapDrawable) seekBarThumb.getDrawable()).getBitmap();
        BitmapDrawable thumbDrawable = new BitmapDrawable(getContext().getResources(),
                                                          Bitmap.createScaledBitmap(thumbBitmap,
                                                                                    seekBarThumb.getLayoutParams().width,
                                                                                    seekBarThumb.getLayoutParams().height,
                                                                                    true));
        seekBar.setThumb(thumbDrawable);
        //
        seekBarThumb.setVisibility(View.GONE);
        //
        return this;
    }

    @Override
    public FNDialog setView(View view) {
        // Clears the frame first, so a repeat call replaces the earlier view. Passing null hides
        // the frame.
        this.view.removeAllViews();
        if(view != null) {
            layoutUtil.fitAllView(view);
            this.view.addView(view);
            this.view.setVisibility(View.VISIBLE);
        } else {
            this.view.setVisibility(View.GONE);
        }
        //
        return this;
    }

    /**
     * set the message to display
     *
     * @param message the message to display
     */
    @Override
    public FNDialog setMessage(CharSequence message) {
        // A non-null message shows both the text and its scroll container.
        if(message != null) {
            msg.setText(message);
            msg.setVisibility(View.VISIBLE);
            svMsg.setVisibility(View.VISIBLE);
        } else {
            msg.setVisibility(View.GONE);
        }
        return this;
    }

    //********************************* 3단계 : 버튼 *********************************************

    public FNDialog setNegativeButton(CharSequence text, final OnClickListener listener, final boolean autoDismiss) {
        // btn1 is the negative button. Its visibility follows text: a null text hides it.
        btn1.setText(text);
        // Even without a listener, a click handler is installed so autoDismiss still closes the
        // dialog.
        if(listener != null) {
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(FNDialog.this, BUTTON_NEGATIVE);
                    }
                    // isVisible guards the dismiss so it runs only while the dialog's content is
                    // shown.
                    if (autoDismiss && FNDialog.this.isVisible()) {
                        FNDialog.this.dismiss();
                    }
                }
            });
        } else {
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (autoDismiss && FNDialog.this.isVisible()) {
                        FNDialog.this.dismiss();
                    }
                }
            });
        }
        btn1.setVisibility(text != null ? View.VISIBLE : View.GONE);
        //
        freshBtnDivider();
        return this;
    }

    /**
     * Same as setNegativeButton, but for btn2 and BUTTON_NEUTRAL.
     */
    public FNDialog setNeutralButton(CharSequence text, final OnClickListener listener, final boolean autoDismiss) {
        btn2.setText(text);
        if(listener != null) {
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(FNDialog.this, BUTTON_NEUTRAL);
                    }
                    if (autoDismiss && FNDialog.this.isVisible()) {
                        FNDialog.this.dismiss();
                    }
                }
            });
        } else {
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (autoDismiss && FNDialog.this.isVisible()) {
                        FNDialog.this.dismiss();
                    }
                }
            });
        }
        btn2.setVisibility(text != null ? View.VISIBLE : View.GONE);
        //
        freshBtnDivider();
        return this;
    }

    /**
     * Same as setNegativeButton, but for btn3 and BUTTON_POSITIVE.
     */
    public FNDialog setPositiveButton(CharSequence text, final OnClickListener listener, final boolean autoDismiss) {
        btn3.setText(text);
        if(listener != null) {
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(FNDialog.this, BUTTON_POSITIVE);
                    }
                    if (autoDismiss && FNDialog.this.isVisible()) {
                        FNDialog.this.dismiss();
                    }
                }
            });
        } else {
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (autoDismiss && FNDialog.this.isVisible()) {
                        FNDialog.this.dismiss();
                    }
                }
            });
        }
        btn3.setVisibility(text != null ? View.VISIBLE : View.GONE);
        //
        freshBtnDivider();
        return this;
    }

    /**
     * Shows a divider only between two visible buttons, and the bottom divider whenever any button
     * is shown. For example, with only btn1 and btn3, divider_btn1 shows and divider_btn2 stays
     * hidden. It finishes by refreshing the padding.
     */
    private void freshBtnDivider() {
        if(btn1.getVisibility() == View.VISIBLE && (btn2.getVisibility() == View.VISIBLE || btn3.getVisibility() == View.VISIBLE)) {
            divider_btn1.setVisibility(View.VISIBLE);
        } else {
            divider_btn1.setVisibility(View.GONE);
        }
        //
        if(btn2.getVisibility() == View.VISIBLE && btn3.getVisibility() == View.VISIBLE) {
            divider_btn2.setVisibility(View.VISIBLE);
        } else {
            divider_btn2.setVisibility(View.GONE);
        }
        //
        if(btn1.getVisibility() == View.VISIBLE || btn2.getVisibility() == View.VISIBLE || btn3.getVisibility() == View.VISIBLE) {
            divider_bot.setVisibility(View.VISIBLE);
        } else {
            divider_bot.setVisibility(View.GONE);
        }
        //
        freshViewPadding();
    }

    /**
     * Pads the middle area by the heights of the visible header and footer. For example, a 150 px
     * title plus a 3 px divider gives 153 top. It reads layout-param heights, so these views need
     * fixed pixel heights.
     */
    private void freshViewPadding() {
        int paddingTop = 0;
        paddingTop += title.getVisibility() == View.VISIBLE ? title.getLayoutParams().height : 0;
        paddingTop += divider_top.getVisibility() == View.VISIBLE ? divider_top.getLayoutParams().height : 0;

        int paddingBottom = 0;
        // Any visible button counts as btn1's height, so all buttons are taken to share btn1's
        // height.
        paddingBottom += btn1.getVisibility() == View.VISIBLE || btn2.getVisibility() == View.VISIBLE || btn3.getVisibility() == View.VISIBLE ? btn1.getLayoutParams().height : 0;
        paddingBottom += divider_bot.getVisibility() == View.VISIBLE ? divider_bot.getLayoutParams().height : 0;
        //
        ((RelativeLayout.LayoutParams)divider_top.getLayoutParams()).setMargins(0, 0, 0, -paddingTop);
        ((RelativeLayout.LayoutParams)divider_bot.getLayoutParams()).setMargins(0, -paddingBottom, 0, 0);
        //
        llView.setPadding(0, paddingTop, 0, paddingBottom);
        // Ensures the middle area fits at least the message's minimum height plus the header and
        // footer.
        llView.setMinimumHeight(msg.getMinimumHeight() + paddingTop + paddingBottom);
    }

    /**
     * 버튼 정보 (positive, neutral, negative)
     * @param which
     * @return
     */
    public Button getButton(int which) {
        // Any value other than the three BUTTON_* constants returns null.
        switch (which) {
            case BUTTON_NEGATIVE:
                return btn1;
            case BUTTON_NEUTRAL:
                return btn2;
            case BUTTON_POSITIVE:
                return btn3;
            default:
                return null;
        }
    }

    //********************************* other method *******************************************

    public boolean isVisible() {
        // True only when the inflated view is attached and every ancestor is visible. The click
        // handlers use it to avoid dismissing a dialog that is not showing.
        return dialogView != null && dialogView.isShown();
    }
}
