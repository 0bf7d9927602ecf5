package com.quadarix.zngj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretra.plambus.R;

/**
 * 可被选择的条目模块
 * */
public class SimpleCheckItem extends RelativeLayout {
	private TextView label = null; //显示的内容
	private ImageView checkMark = null; //被选中时候的标志
	private Context mContext = null; //定义上下文环境
	/**
	 * 0:value of check item;
	 * 1:color of value that checked the checkbox;
	 * 2:color of value that not checked the checkbox;
	 * 3:value size;
	 * 4:init state of the checkbox.default is false;
	 * */
	private int checkColor = 0;
	private int originalColor = 0;
	private boolean isChecked = false;
	private boolean isSingleChoice = false;
	private int rightMarkBackgroundResouce = 0;
	
	/**
	 * The (Context, AttributeSet) constructor creates label and checkMark, and the one-argument one
	 * goes through it; this one leaves them null.
	 */
	public SimpleCheckItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initComponents(context);
	}

	public SimpleCheckItem(Context context) {
		this(context, null);
	}
	
	public SimpleCheckItem(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext=context;

		/**
		 * 初始化界面元素
		 * */
		label = new TextView(mContext);
		checkMark = new ImageView(mContext);

		/**
		 * 设置界面元素的对齐方式
		 * */
		LayoutParams l_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l_params.addRule(RelativeLayout.CENTER_VERTICAL);
		LayoutParams l_params2 =new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l_params2.addRule(RelativeLayout.CENTER_VERTICAL);
		l_params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		label.setLayoutParams(l_params);
		checkMark.setLayoutParams(l_params2);
		// The mark starts hidden; uiStateUpdate below shows it if the checked attribute is set.
		checkMark.setVisibility(View.GONE);

		//读取其中的属性，并初始化它们
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.SimpleCheckItem);
		String text=typedArray.getString(R.styleable.SimpleCheckItem_text);
		float textSize = typedArray.getDimension(R.styleable.SimpleCheckItem_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, getResources().getDisplayMetrics()));
		
		isChecked = typedArray.getBoolean(R.styleable.SimpleCheckItem_checked, false);
		// Both colors default to the same value. uiStateUpdate switches between them on toggles.
		checkColor = typedArray.getColor(R.styleable.SimpleCheckItem_checkColor, Color.rgb(52, 69, 77));
		originalColor = typedArray.getColor(R.styleable.SimpleCheckItem_originalColor, Color.rgb(52, 69, 77));
		isSingleChoice = typedArray.getBoolean(R.styleable.SimpleCheckItem_singleChoice, false);
		rightMarkBackgroundResouce = typedArray.getResourceId(R.styleable.SimpleCheckItem_rightMarkBackground, R.drawable.right_black);

		label.setText(text);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Shadow color has zero alpha, so no shadow is drawn.
		label.setShadowLayer(2.0f, 2.f, 2.f, 0x00FFFFFF);
		label.setTextColor(isChecked?checkColor:originalColor);
		checkMark.setImageResource(rightMarkBackgroundResouce);
		uiStateUpdate();
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dealCheckWithUI();
			}
		});
		
		typedArray.recycle();
		addView(label);
		addView(checkMark);
	}

	private void initComponents(Context context) {
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean check) {
		isChecked = check;
		uiStateUpdate();
		// This unchecks the item recorded in the parent's tag and records this one. The view must be
		// attached to a ViewGroup parent.
		if (isChecked && isSingleChoice) {
			ViewGroup tabList = (ViewGroup) getParent();
			SimpleCheckItem childCheckedBefore = (SimpleCheckItem) tabList.getTag();
			if (childCheckedBefore != null && childCheckedBefore != this) {
				childCheckedBefore.setChecked(false);
			}
			tabList.setTag(this);
		}
	}
	
	@Deprecated
	private void setSingleChoice(boolean isSingle) {
		this.isSingleChoice = isSingle;
	}

	public boolean isSingleChoice() {
		return isSingleChoice;
	}

	private void dealCheckWithUI() {
		// In single-choice mode the parent's tag must be null or a SimpleCheckItem, or the cast
		// throws. Checking unchecks the previous holder, and unchecking clears the tag.
		isChecked = !isChecked;
		if (isSingleChoice) {
			//check/uncheck
			ViewGroup tabList = (ViewGroup) getParent();
			if (isChecked) {
				SimpleCheckItem childCheckedBefore = (SimpleCheckItem) tabList.getTag();
				if (childCheckedBefore != null && childCheckedBefore != this) {
					childCheckedBefore.setChecked(false);
				}
				tabList.setTag(this);
			} else {
				tabList.setTag(null);
			}
		}

		uiStateUpdate();
	}
	
	private void uiStateUpdate() {
		//ui update
		this.checkMark.setVisibility(isChecked?VISIBLE:GONE);
		label.setTextColor(isChecked?checkColor:originalColor);
	}
}
