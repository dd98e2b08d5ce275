package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardavik.R;

public class CustomTable extends TableLayout {
	/**
	 * Static, so setColumnCount changes the column count of every CustomTable. It must be
	 * positive, or the row arithmetic divides by zero.
	 */
	public static int columnCount = 4;

	private String more_text = "更多...";
	boolean isAddMoreCell = false;
	/**
	 * Set this before setAdapter. At 0, every non-empty adapter is cut to zero cells and only the
	 * more cell is drawn.
	 */
	private int maxCell = 0;
	Context context;
	private BaseAdapter adapter;
	private OnClickListener cellClickListener;
	private OnClickListener MoreCellClickListener;
	private LayoutInflater inflater;
	TextView more_district_textView;

	public CustomTable(Context context) {
		super(context);
		this.context = context;

		initview(this.context);

	}

	public CustomTable(Context context, AttributeSet attrs) {
		super(context, attrs);

		initview(context);
	}

	public void initview(Context context) {

		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setMoreText(String text) {
		this.more_text = text;
	}

	public void setMaxCell(int maxCell) {
		this.maxCell = maxCell;
	}

	public void setOnClickMoreListener(OnClickListener MoreCellClickListener) {
		this.MoreCellClickListener = MoreCellClickListener;

	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		CustomTable.columnCount = columnCount;
	}

	public void setOnCellClickListener(OnClickListener CellClickListener) {
		this.cellClickListener = CellClickListener;

	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		resetCustomTable();
		drawCustomTable();

	}

	/**
	 * 恢复TableLayout的初始化状态
	 */
	private void resetCustomTable() {
		this.removeAllViewsInLayout();
	}

	/**
	 * 更新Tablelayout中的数据
	 */
	private void drawCustomTable() {

		resetCustomTable();
		int rowCount;// 行数
		int indexCount = 0;// 总共画了多少个cell
		int sumCell = adapter.getCount();// 总共有多少个cell

		isAddMoreCell = false;
		if (sumCell > maxCell) {// 如果大于最多显示的cell数
			sumCell = maxCell;
			isAddMoreCell = true;
		}
		// Rows round up: 10 cells in 4 columns give rem 2 and rowCount 3. Cut cells that fill
		// whole rows get one row more for the more cell.
		int rem = sumCell % columnCount;// 余数
		if (rem == 0 && !isAddMoreCell) {// 判断是否整除。判断行的个数
			rowCount = sumCell / columnCount;
		} else {
			rowCount = sumCell / columnCount + 1;
		}

		// span is 0 when all the cells fill whole rows, otherwise it equals the columns left in the
		// last row (2 in the example above, a whole row for cut cells that fill whole rows).
		int span;// 设置更多按钮合并多少个单元格
		if (rem == 0 && !isAddMoreCell) {
			span = 0;
		} else {
			span = columnCount - rem;
		}

		for (int j = 0; j < rowCount; j++) {
			TableRow row = new TableRow(context);
			int currentRowCellCount = (j + 1) * columnCount;

			if (sumCell >= currentRowCellCount) {// 完整的一行，单元格个数等于columnCount
				for (int i = indexCount; i < currentRowCellCount; i++) {
					indexCount = i;
					// No convertView or parent is passed, so every cell view is requested fresh on
					// each redraw.
					View v = adapter.getDropDownView(i, null, null);

					if (cellClickListener != null) {
						v.setOnClickListener(cellClickListener);
					}

					// The rightmost column never gets a right border, and the last row never gets
					// a bottom border.
					if (j + 1 == rowCount && rem == 0) {// 最后一行，并且能够整除。只有右边
						if ((indexCount + 1) % columnCount != 0) {
							v.setBackgroundResource(R.drawable.cell_border_r);
						}
					} else {
						if ((indexCount + 1) % columnCount == 0) {// 只有下边
							v.setBackgroundResource(R.drawable.cell_border_b);
						} else {// 右边和下边
							v.setBackgroundResource(R.drawable.cell_border_r_b);
						}
					}
					row.addView(v);
				}
				// The loop leaves indexCount on the row's last position. Step past it so the next
				// row starts at currentRowCellCount.
				indexCount++;
			} else {
				// 最后一个tablerow，当前行未走完的节点

				for (int i = indexCount; i < sumCell; i++) {
					View v = adapter.getDropDownView(i, null, null);
					if (cellClickListener != null) {
						v.setOnClickListener(cellClickListener);
					}
					v.setBackgroundResource(R.drawable.cell_border_r);// 只有右边

					row.addView(v);
				}
				// The more cell ends the last row, which holds no cell when the shown cells fill
				// whole rows.
				if (isAddMoreCell) {
					if (span >= 0) {
						LinearLayout more_layout = (LinearLayout) inflater
								.inflate(R.layout.table_cell, null);
						TextView more_textView = (TextView) more_layout
								.findViewById(R.id.cell);
						more_textView.setText(more_text);
						more_layout.setOnClickListener(MoreCellClickListener);
						row.addView(more_layout);

						// This must follow row.addView. The cell was inflated without a parent,
						// and only adding it to the row gives it the TableRow.LayoutParams that
						// setSpan casts.
						setSpan(more_layout, span);
					}
				}
			}

			addView(row);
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
