/*
 * Adapts a paged list of search results to rows of the search_result_changed layout, casting each
 * entry to RecommendInfo. The caller sets the list with setData and appends later pages with
 * addData; getCount and getItem treat a null list as empty. getView reuses rows through a
 * ViewHolder tag, then fills in the name, the description, a formatted distance, a cost prefixed
 * with ￥, a coloured recommendation note and up to two activity icons. Last, it sets the width of
 * the name through setLayoutParams from the icon count, the note and the screen width. The two
 * note colours are read from resources once, in the constructor.
 */
package com.gardavik.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.RecommendInfo;
import com.gardavik.model.page.IPageList;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*****
 * 描述：查询结果显示界面adapter
 * 
 */
public class SearchResutAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	/**
	 * setData replaces this list, while addData appends to the same list object, so setData must
	 * first be given a non-null list.
	 */
	private ArrayList<IPageList> iPageLists;
	private Context mContext;
	
	private DownloadImage downloadImage;
	private Bitmap bitmap;
	public SearchResutAdapter(Context context, DownloadImage downloadImage2)
	{
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		downloadImage = downloadImage2;
		
		// The colours are looked up once and reused by every getView call; recommendNoteColor is
		// the default and recommendNoteColor2 is for recommend type 1.
		recommendNoteColor = mContext.getResources().getColor( R.color.orangeword );
		recommendNoteColor2 = mContext.getResources().getColor( R.color.pripheryrecomment_color ); 
	}

	public void setData(ArrayList<IPageList> iPageLists)
	{
		this.iPageLists = iPageLists;
	}

	public void addData(ArrayList<IPageList> iPageLists)
	{
		this.iPageLists.addAll(iPageLists);
	}

	@Override
	public int getCount()
	{
		return iPageLists != null ? iPageLists.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return iPageLists != null ? iPageLists.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the position itself.
		return position;
	}

	/**
	 * 视图
	 */
	public class ViewHolder
	{
		ImageView searchIcon1;
		ImageView searchIcon2;
		TextView nameTextView;
		TextView distanceTextView;
		TextView merchantTypeTextView;
		TextView moneyTextView;
		TextView descriptionTextView;
		ImageView arr_1;
	}
	
	private int recommendNoteColor = 0;
	private int recommendNoteColor2 = 0 ;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_result_changed, null);
			
			holder.searchIcon1 = (ImageView) convertView.findViewById(R.id.search_icon1);
			holder.searchIcon2 = (ImageView) convertView.findViewById(R.id.search_icon2);
			holder.arr_1 = (ImageView) convertView.findViewById(R.id.arr_1);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
			holder.merchantTypeTextView = (TextView) convertView.findViewById(R.id.description);
			holder.distanceTextView = (TextView) convertView.findViewById(R.id.distance);
			holder.moneyTextView = (TextView) convertView.findViewById(R.id.money);
			holder.descriptionTextView = (TextView) convertView.findViewById(R.id.recommendnote);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every entry is cast to RecommendInfo, so the list must hold only that type.
		if(iPageLists != null && iPageLists.size() > 0) //有数据
		{
			RecommendInfo rInfo = (RecommendInfo) iPageLists.get(position);
			
			if(rInfo != null)
			{
				//	显示名称
				String name = rInfo.getName();
				// An empty name or description sets the text to "" instead of hiding the view, so
				// a recycled row drops the old text.
				if(!StringUtils.isEmpty( name )){
					holder.nameTextView.setText(name);
				}else{
					holder.nameTextView.setText("");
				}
				
				//	显示品牌类型
				String merchantType = rInfo.getDescription();
				if(!StringUtils.isEmpty( merchantType )){
					holder.merchantTypeTextView.setText(merchantType);
				}else{
					holder.merchantTypeTextView.setText("");
				}
				
				//	显示距离
				String distance = rInfo.getDistance();
				if(!StringUtils.isEmpty( distance ))
				{
					try
					{
						// The distance is parsed as whole metres: above 1000 it is shown in
						// kilometres with two decimals, so "2500" becomes "2.50 km", and 1000 or
						// less gets a suffix, so "850" becomes "850 m". Text that is not an
						// integer, such as "12.5", throws NumberFormatException and the raw text
						// is kept.
						if (Integer.valueOf(distance) > 1000)
						{
							float f = Float.parseFloat(distance);	
							DecimalFormat df = new DecimalFormat("0.00 km");
							distance = df.format(f / 1000);
						}
						else
						{
							distance = distance + " m";
						}
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
						//	出错显示原数据
						distance = rInfo.getDistance();
					}
					
					// These checks run on the formatted text, so an integer "0" has already become
					// "0 m" and stays visible; only raw fallback text such as "0.0", or empty
					// text, hides the distance.
					if(StringUtils.isEmpty( distance ) || distance.equals("0") || distance.equals("0.0") || distance.equals("0.00"))
					{
						holder.distanceTextView.setVisibility( View.GONE );
					}
					else
					{
						holder.distanceTextView.setText( distance );
						holder.distanceTextView.setVisibility( View.VISIBLE );
					}
				}
				else
				{
					holder.distanceTextView.setVisibility( View.GONE );
				}
					
				//	消费
				String money = rInfo.getCostPerPerson();
				// A cost of exactly "0" is handled like a missing cost, and the text is cleared.
				if(!StringUtils.isEmpty( money ) && !money.equals("0") ){ 
					money = "￥"+money;
					holder.moneyTextView.setText(money);
				}else{
					holder.moneyTextView.setText("");
				}
				//	显示新加推荐理由
				String recommendNote = rInfo.getRecommendNote() ;
				
				if( DXLogUtil.DEBUG ){ DXLogUtil.v( "recommendNote === " + recommendNote ); }
				
				if(StringUtils.isEmpty( recommendNote ) ){ //无数据
					
					holder.descriptionTextView.setVisibility( View.GONE );
					
				}else{	//有数据
					
					int recommendType = rInfo.getRecommendType() ;
					// Recommend type 1 uses recommendNoteColor2; any other type uses the
					// orangeword colour.
					if( recommendType == 1 ){ //判断 RecommendNote的类型，显示不同颜色
						holder.descriptionTextView.setTextColor( recommendNoteColor2 ) ;
					}else{
						holder.descriptionTextView.setTextColor( recommendNoteColor ) ;
					}
					
					holder.descriptionTextView.setText( recommendNote );
					holder.descriptionTextView.setVisibility( View.VISIBLE ) ;
				}
				
	            //	iPage的活动类型
				ArrayList<Integer> integers = rInfo.getListActivityRule();
				
				if( DXLogUtil.DEBUG ){ DXLogUtil.v( "integers === "+integers ); }
				
                //	查询 ICON
				holder.searchIcon1.setVisibility( View.GONE );
	            holder.searchIcon2.setVisibility( View.GONE );
	            
				if ( integers != null && integers.size()>0)
				{	
					// With one rule, icon 1 shows activity_pic when the type is 4 and activity
					// otherwise. With several rules, every type-4 rule sets icon 1 and every other
					// rule sets icon 2, so [4, 2, 7] shows both icons and repeated types just
					// repeat the same setting.
					if(integers.size() == 1 ){
						int type = integers.get(0) ;
						if(type == 4){
							holder.searchIcon1.setImageResource( R.drawable.activity_pic );
						}else{
							holder.searchIcon1.setImageResource( R.drawable.activity );
						}
						holder.searchIcon1.setVisibility( View.VISIBLE );
			            holder.searchIcon2.setVisibility( View.GONE );
			            
					}else{
						for(int i =0 ;  i< integers.size(); i++)
						{
							int type = integers.get(i) ;
							if(type == 4){
								holder.searchIcon1.setImageResource( R.drawable.activity_pic );
								holder.searchIcon1.setVisibility( View.VISIBLE );
							}else{
								holder.searchIcon2.setImageResource( R.drawable.activity );
								holder.searchIcon2.setVisibility( View.VISIBLE );
							}
						}
					}
				}else{
					holder.searchIcon1.setVisibility( View.GONE );
	                holder.searchIcon2.setVisibility( View.GONE );
				}
				
				//	按屏幕宽度设置名称的宽度
               if( DXLogUtil.DEBUG ) {
            	   DXLogUtil.v( "StringUtils.isEmpty(recommendNote) ========= >>>>>>>>> "+StringUtils.isEmpty( recommendNote) );
            	   DXLogUtil.v( "DXUtils.getScreenWidth(mContext) ======================= >>>>>>>>>>>>>>> "+DXUtils.getScreenWidth( mContext ) );
               }
               
				// A note, or no rules at all, makes the name fill its parent through "0".
				// Otherwise a fixed width comes from screen-width bands 320–479, 480–639, 640–719
				// and everything else, including widths under 320. For example, a 540-wide screen
				// gives 350 with several rules and 400 with one.
				if(integers != null && integers.size() > 1)//有多个IPage活动
				{
					if( !StringUtils.isEmpty( recommendNote ) ){	//	有推荐理由
						 setLayoutParams( holder.nameTextView ,"0","0");
					}else{
						if( DXUtils.getScreenWidth( mContext ) >= 320 && DXUtils.getScreenWidth( mContext ) < 480 ){ //scree_320
							setLayoutParams( holder.nameTextView ,"220", "0" );
							
						}else if( 480 <= DXUtils.getScreenWidth( mContext ) && DXUtils.getScreenWidth( mContext ) < 640 ){ //scree_480
							setLayoutParams( holder.nameTextView , "350", "0");
							
						}else if( 640 <= DXUtils.getScreenWidth( mContext ) && DXUtils.getScreenWidth( mContext ) < 720 ){ //scree_640
							setLayoutParams( holder.nameTextView , "450", "0");
							
						}else{ //for_others
							setLayoutParams( holder.nameTextView , "550", "0");
						}
					}
				}else if(integers != null && integers.size() == 1){ //有一个IPage活动
					
					if( !StringUtils.isEmpty( recommendNote )){	//  有推荐理由
						 setLayoutParams( holder.nameTextView ,"0","0");
					}else{
						if( DXUtils.getScreenWidth( mContext ) >= 320 && DXUtils.getScreenWidth( mContext ) < 480 ){ //scree_320
							setLayoutParams( holder.nameTextView ,"260", "0" );
							
						}else if( 480 <= DXUtils.getScreenWidth( mContext ) && DXUtils.getScreenWidth( mContext ) < 640 ){ //scree_480
							setLayoutParams( holder.nameTextView , "400", "0");
							
						}else if( 640 <= DXUtils.getScreenWidth( mContext ) && DXUtils.getScreenWidth( mContext ) < 720 ){ //scree_640
							setLayoutParams( holder.nameTextView , "550", "0");
							
						}else{ //for_others
							setLayoutParams( holder.nameTextView , "600", "0");
						}
					}
					
				}else{  //无IPage活动
					setLayoutParams( holder.nameTextView ,"0","0");
				}
			}
		}
		return convertView;
	}
	
	/**
	 * 设置名称文本的宽度，width 为 "0" 时填满父布局
	 * @param nameTextView
	 * @param width
	 * @param height
	 */
	private void setLayoutParams( TextView nameTextView ,String width,String height){
		
		// The height is always wrap_content (-2). A width of "0" maps to match_parent (-1), and
		// any other value is parsed and used as pixels, so "350" becomes 350. The cast needs the
		// name view to sit directly in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)nameTextView.getLayoutParams();
		params.height = -2;
		
		if( width.equals("0") ){
			params.width = -1;
			
		}else{
			if(params != null ){
			   float w = Float.parseFloat( width );
			   params.width = (int)(w*(1.0f));
			}
		}
		 
		if( DXLogUtil.DEBUG ){ DXLogUtil.v( "params.width ========= >>>>>>>>> "+params.width ); }
	}

}
