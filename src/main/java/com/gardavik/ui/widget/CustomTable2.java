/*
 * Lays out a list as rows of columnCount cells, each row inflated from a layout, and adds a shared
 * more view below the rows when the list is longer than the cell limit. Set the column count, cell
 * limit and cell listener first. setAdapter then clears the layout and redraws from the list, so
 * setters called after it only take effect on the next setAdapter.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.DXCity;

import java.util.List;

public class CustomTable2 extends LinearLayout {
	private int columnCount = 4;

	private String more_text = "更多...";
	boolean isAddMoreCell = false;
	/**
	 * At the default of 0, any non-empty list is cut to zero cells and only the more view is
	 * shown.
	 */
	private int maxCell = 0;
	Context context;
	private List adapter;
	private android.view.View.OnClickListener cellClickListener;
	private LayoutInflater inflater;
	TextView more_district_textView, more_city_textView;
	/**
	 * Inflated once and reused on every redraw. The reset step removes it first, because a view
	 * can have only one parent.
	 */
	LinearLayout more_layout;

	public CustomTable2(Context context) {
		super(context);
		this.context = context;

		initview(this.context);

	}

	public CustomTable2(Context context, AttributeSet attrs) {
		super(context, attrs);

		initview(context);
	}

	public void initview(Context context) {

		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		more_layout = (LinearLayout) inflater.inflate(R.layout.table_cell, null);
		more_city_textView = (TextView) more_layout.findViewById(R.id.cell);
		more_city_textView.setText(more_text);

			}

	public void setMoreText(String text) {
		// Changes the more view's text directly, so it works before or after setAdapter; more_text
		// only supplies the initial text.
		more_city_textView.setText(text);
	}

	public void setMaxCell(int maxCell) {
		this.maxCell = maxCell;
	}

	public void setOnClickMoreListener(OnClickListener MoreCellClickListener) {
		more_layout.setOnClickListener(MoreCellClickListener);

	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setOnCellClickListener(OnClickListener CellClickListener) {
		this.cellClickListener = CellClickListener;

	}

	public void setAdapter(List adapter) {
		this.adapter = adapter;
		resetCustomTable();
		drawCustomTable();

	}

	/**
	 * 恢复初始化状态
	 */
	private void resetCustomTable() {
		this.removeAllViewsInLayout();
		isAddMoreCell = false;
	}

	/**
	 * 更新表格中的数据
	 */
	private void drawCustomTable() {

		resetCustomTable();
		int rowCount;// 行数
		int indexCount = 0;// 总共画了多少个cell
		int sumCell = adapter.size();// 总共有多少个cell

		// Example: 10 items with maxCell 6 show six cells and add the more view after the rows.
		if (sumCell > maxCell) {// 如果大于最多显示的cell数
			sumCell = maxCell;
			isAddMoreCell = true;
		}
		int rem = sumCell % columnCount;// 余数
		// Rows round up: 10 cells in 4 columns give rem 2 and rowCount 3, with rows 0 and 1 full
		// and row 2 holding items 8 and 9.
		if (rem == 0) {// 判断是否整除。判断行的个数
			rowCount = sumCell / columnCount;
		} else {
			rowCount = sumCell / columnCount + 1;
		}

		int span = 0;// 设置更多按钮合并多少个单元格
		if (rem == 0) {
			span = 0;
		} else {
			span = sumCell / columnCount + 1;
		}

		for (int j = 0; j < rowCount; j++) {
			// 实例化横向一行的父布局
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(
					R.layout.cell_item, null);
			int currentRowCellCount = (j + 1) * columnCount;

			if (sumCell >= currentRowCellCount) {// 完整的一行，单元格个数等于columnCount
				for (int i = indexCount; i < currentRowCellCount; i++) {
					indexCount = i;
					TextView groupId = null;
					// (index + 1) mod columnCount picks the slot. With 4 columns, indices 0, 1, 2
					// and 3 go to slots one to four, and the pattern repeats in each row.
					if ((indexCount + 1) % columnCount == 1) {
						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_one);
					} else if ((indexCount + 1) % columnCount == 2) {
						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_two);
					}

					if ((indexCount + 1) % columnCount == 3) {
						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_three);
					}
					if ((indexCount + 1) % columnCount == 0) {
						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_four);
					}

					// Only DXCity items get text; the slots for other items are left untouched.
					Object obj = adapter.get(i);
					if(obj instanceof DXCity){
						DXCity dx=(DXCity)obj;
						groupId.setText(dx.getName());
						
					}
				

				}
				// indexCount stops at the row's last index, so this makes it the first index of
				// the next row.
				indexCount++;
			} else {// 最后一行，当前行未走完的节点
				// Reached only for the last, partly filled row; its unused slots are left
				// untouched.
				for (int i = indexCount; i < sumCell; i++) {
					indexCount = i;
					TextView groupId = null;
					if ((indexCount + 1) % columnCount == 1) {

						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_one);
					} else if ((indexCount + 1) % columnCount == 2) {

						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_two);

					}
					if ((indexCount + 1) % columnCount == 3) {
						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_three);
					}
					if ((indexCount + 1) % columnCount == 0) {
						groupId = (TextView) itemLayout
								.findViewById(R.id.group_id_four);
					}

					Object obj = adapter.get(i);
					if(obj instanceof DXCity){
						DXCity dx=(DXCity)obj;
						groupId.setText(dx.getName());
						
					}
					
				}
				
				
			}

			addView(itemLayout);
		}
		// Added after all rows rather than inside the last row.
		if (isAddMoreCell) {
			addView(more_layout);
		}
	}

	/**
	 * 设置tablelayout的单元格占多少格
	 */
	private void setSpan(View v, int span) {
		TableRow.LayoutParams lp = (TableRow.LayoutParams) v.getLayoutParams();
		TableRow.LayoutParams tlp = new TableRow.LayoutParams(lp);

		tlp.span = span;
		v.setLayoutParams(tlp);
	}

}
