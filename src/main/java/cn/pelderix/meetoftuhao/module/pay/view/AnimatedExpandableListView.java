/*
 * Expandable list that animates a group's children growing or shrinking instead of having them
 * appear or vanish at once. While a group animates, the adapter reports childCount + 1 rows. The
 * rows before childCount have zero height, and the last row is a ChildContainer that measures and
 * draws the remaining real children itself while a HeightAnimation changes its height.
 * expandGroupWithAnimation and collapseGroupWithAnimation record state in the group's GroupInfo
 * and trigger a relayout. The animation's end listener clears that state and refreshes, and for a
 * collapse it also performs the real collapse. Subclasses implement getRealChildrenCount and
 * getRealChildView; the matching framework methods are final.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可伸缩的ExpandableListView
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

	// 可伸缩ListView Adapter
	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置Adapter，必须是AnimatedExpandableListAdapter
	 */
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter needs the list to read the animation duration, and the list needs the
		// adapter to mark groups, so both references are linked here.
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter) adapter;
		} else {
			throw new ClassCastException(
					adapter.toString() + StringDecoder.decode(""));
		}
		this.adapter.setListView(this);
	}

	/**
	 * 展开动画
	 */
	@SuppressLint("NewApi")
	public boolean expandGroupWithAnimation(int groupPosition) {
		// On API 14 and later the last group uses the framework's own animated expandGroup(int,
		// boolean). Other groups, and all groups on older versions, take the custom path.
		boolean lastChildGroup = (groupPosition == adapter.getGroupCount() - 1);
		if (!lastChildGroup || Build.VERSION.SDK_INT < 14) {
			int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
			if (groupFlatPosition != -1) {
				// childIndex is the header's index among the views on screen. If the header's
				// bottom is at or below the list's bottom, its children would be off-screen, so
				// the group expands without animation and its cached height is cleared.
				int childIndex = groupFlatPosition - getFirstVisiblePosition();
				if ((childIndex < getChildCount())
						&& (getChildAt(childIndex).getBottom() >= getBottom())) {
					adapter.resetGroupHeight(groupPosition);
					return expandGroup(groupPosition);
				}
			}
			// Starting from child 0 puts every child inside the animated container.
			adapter.markGroupExpanding(groupPosition, 0);
			// expandGroup makes the list call getChildView with animating set, and that call is
			// where the animation actually starts.
			return expandGroup(groupPosition);
		} else {
			return expandGroup(groupPosition, true);
		}
	}

	/**
	 * 折叠动画,如果组不在可见区域内，直接调用父类的方法
	 */
	public boolean collapseGroupWithAnimation(int groupPosition) {
		int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
		if (groupFlatPosition != -1) {
			int childIndex = groupFlatPosition - getFirstVisiblePosition();
			// A header above the screen, below the last visible row, or at the list's bottom edge
			// collapses at once without animation.
			if ((childIndex < 0) || (childIndex >= getChildCount())
					|| (getChildAt(childIndex).getBottom() >= getBottom())) {
				return collapseGroup(groupPosition);
			}
		}
		// If the first visible row is a child of this group, the animation starts at that child.
		// For example, if child 3 is first visible, childCount becomes 3: rows 0–2 become
		// zero-height and the container holds children 3 onward. Otherwise all children go into
		// the container.
		long expandedGroupPos = getExpandableListPosition(getFirstVisiblePosition());
		int expandedGroup = getPackedPositionChild(expandedGroupPos);
		if ((expandedGroup != -1)
				&& (getPackedPositionGroup(expandedGroupPos) == groupPosition)) {
			groupFlatPosition = expandedGroup;
		} else {
			groupFlatPosition = 0;
		}
		adapter.markGroupCollapsing(groupPosition, groupFlatPosition);
		// This only triggers a relayout. The group stays expanded until the end listener calls
		// collapseGroup, so the return value reflects the state before the collapse.
		adapter.notifyDataSetChanged();
		return isGroupExpanded(groupPosition);
	}


	// 动画执行时间
	private int getAnimationDuration() {
		// Duration in milliseconds, passed to Animation.setDuration for both directions.
		return 300;
	}



	/**
	 * 收缩动画的类
	 */
	private static class HeightAnimation extends Animation {
		
		private int startHeight;
		private int deltaHeight;
		private View view;
		private GroupInfo groupInfo;

		private HeightAnimation(View view, int startHeight, int endHeight,
				GroupInfo groupInfo) {
			this.startHeight = startHeight;
			this.deltaHeight = (endHeight - startHeight);
			this.view = view;
			this.groupInfo = groupInfo;
			// 设置 view 的起始高度
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			// Applying the start height at once keeps the first frame from showing the view at its
			// old height.
			layoutParams.height = startHeight;
			view.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			super.applyTransformation(interpolatedTime, transformation);
			// Height is interpolated linearly; from 0 to 300 at time 0.5 it is 150. The last frame
			// sets the exact end height so the float-to-int cast leaves no remainder. Every frame
			// also writes cachedHeight, so a later collapse starts from the current height.
			if (interpolatedTime < 1.0F) {
				int calculatedHeight = startHeight
						+ (int) (deltaHeight * interpolatedTime);
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = calculatedHeight;
				groupInfo.cachedHeight = calculatedHeight;
				view.requestLayout();
			} else {
				int endHeight = startHeight + deltaHeight;
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = endHeight;
				groupInfo.cachedHeight = endHeight;
				view.requestLayout();
			}
		}
	}

	/**
	 * 承载并绘制动画期间实际子视图的View
	 */
	private static class ChildContainer extends View {
		
		private List<View> childViews = new ArrayList<View>();
		private int dividerHeight;
		private Drawable divider;
		private int dividerWidth;

		public ChildContainer(Context context) {
			super(context);
		}

		public void setDivider(Drawable divider, int width, int height) {
			if (divider != null) {
				this.divider = divider;
				dividerWidth = width;
				dividerHeight = height;
				this.divider.setBounds(0, 0, dividerWidth, dividerHeight);
			}
		}

		public void addChildView(View child) {
			// we must layout the children, otherwise they will be hidden
			child.layout(0, 0, getWidth(), child.getMeasuredHeight());
			childViews.add(child);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			for (int i = 0, size = childViews.size(); i < size; i++) {
				View v = childViews.get(i);
				v.layout(l, t, l + v.getMeasuredWidth(), t
						+ v.getMeasuredHeight());
			}
		}

		public void clearChildViews() {
			childViews.clear();
		}

		@Override
		public void dispatchDraw(Canvas canvas) {
			canvas.save();
			if (divider != null) {
				// For each child, the container draws the child clipped to its measured height and
				// then the divider at the same origin. It then moves down by the divider height
				// plus the child height, so the next child starts below both.
				divider.setBounds(0, 0, dividerWidth, dividerHeight);
			}
			for (int i = 0, size = childViews.size(); i < size; i++) {
				View subview = childViews.get(i);
				canvas.save();
				canvas.clipRect(0, 0, getWidth(), subview.getMeasuredHeight());
				subview.draw(canvas);
				canvas.restore();
				if (divider != null) {
					divider.draw(canvas);
					canvas.translate(0, dividerHeight);
				}
				canvas.translate(0, subview.getMeasuredHeight());
			}
			canvas.restore();
		}

	}

	private static class GroupInfo {
		/**
		 * animating makes the adapter substitute placeholders and a container. expanding picks the
		 * direction. childCount is the first child drawn in the container and also the number of
		 * zero-height rows. cachedHeight is -1 when no height is stored.
		 */
		boolean animating = false;
		boolean expanding = false;
		int childCount;
		int cachedHeight = -1;
	}

	public static abstract class AnimatedExpandableListAdapter extends
			BaseExpandableListAdapter {
		
		private AnimatedExpandableListView listView;
		/**
		 * Keyed by group position and filled lazily by getGroupInfo. No code here removes entries,
		 * so state follows positions rather than group ids.
		 */
		private SparseArray<GroupInfo> groupInfos = new SparseArray<GroupInfo>();

		private void setListView(AnimatedExpandableListView view) {
			listView = view;
		}

		/**
		 * 使用此方法，而不是getChildType(int, int)
		 */
		public int getChildViewType(int groupPosition, int childPosition) {
			return 0;
		}

		/**
		 * 子视图类型数，如果重写了getChildViewType()，那么此方法返回最大的childViewType+1
		 */
		public int getBaseChildTypeCount() {
			return 1;
		}

		private GroupInfo getGroupInfo(int groupPosition) {
			GroupInfo info = groupInfos.get(groupPosition);
			if (info == null) {
				info = new GroupInfo();
				groupInfos.put(groupPosition, info);
			}
			return info;
		}

		public void resetGroupHeight(int groupPosition) {
			getGroupInfo(groupPosition).cachedHeight = -1;
		}

		private void markGroupExpanding(int groupPosition,
				int startChildAnimFrom) {
			GroupInfo groupInfo = getGroupInfo(groupPosition);
			groupInfo.animating = true;
			groupInfo.childCount = startChildAnimFrom;
			groupInfo.expanding = true;
		}

		private void markGroupCollapsing(int groupPosition, int endChildAnimFrom) {
			GroupInfo groupInfo = getGroupInfo(groupPosition);
			groupInfo.animating = true;
			groupInfo.childCount = endChildAnimFrom;
			groupInfo.expanding = false;
		}

		private void clearAnimationState(int groupPosition) {
			getGroupInfo(groupPosition).animating = false;
		}

		/**
		 * 动画中的组返回0，其余返回getChildViewType(int, int)+1
		 */
		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			int childType;
			// Type 0 is reserved for animation rows so they are never recycled as real children,
			// and real types shift up by one. For example, a base count of 2 gives real types 1
			// and 2 and a total count of 3.
			if (getGroupInfo(groupPosition).animating) {
				childType = 0;
			} else {
				childType = getChildViewType(groupPosition, childPosition) + 1;
			}
			return childType;
		}

		@Override
		public final int getChildTypeCount() {
			return getBaseChildTypeCount() + 1;
		}

		/**
		 * 子视图没有LayoutParams时使用的默认LayoutParams
		 */
		protected ViewGroup.LayoutParams createChildLayoutParams() {
			return new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT, 0);
		}

		/**
		 * 获取子视图，组在动画中时返回承载子视图的容器
		 */
		@Override
		public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
			final GroupInfo groupInfo = getGroupInfo(groupPosition);
			View result;
			if (!groupInfo.animating) {
				result = getRealChildView(groupPosition, childPosition,
						isLastChild, convertView, parent);
			} else {
				// A recycled container is reused. A new one starts at height 0 so it shows nothing
				// until the animation sizes it.
				if (!(convertView instanceof ChildContainer)) {
					result = new ChildContainer(parent.getContext());
					result.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 0));
				} else {
					result = convertView;
				}
				// Rows before childCount become zero-height placeholders; only the last row, at
				// index childCount, holds real content.
				if (childPosition < groupInfo.childCount) {
					result.getLayoutParams().height = 0;
				} else {
					final ExpandableListView parentList = (ExpandableListView) parent;
					final ChildContainer container = (ChildContainer) result;
					container.clearChildViews();
					container.setDivider(parentList.getDivider(),parent.getMeasuredWidth(),parentList.getDividerHeight());
					final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
							parent.getWidth(), MeasureSpec.EXACTLY);
					final int unspecifiedMeasureSpec = MeasureSpec
							.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int totalHeight = 0;
					int parentHeight = parent.getHeight();
					int numChildren = getRealChildrenCount(groupPosition);
					// Measures real children from childCount onward until their total reaches the
					// parent height, then estimates the rest from the average. For example, with
					// childCount 0, parent 1000 and 20 children of 120 each, i = 8 gives a total
					// of 1080. The average of 1080 / 9 = 120 for the 11 remaining children brings
					// the total to 2400.
					for (int i = groupInfo.childCount; i < numChildren; i++) {
						View childView = getRealChildView(groupPosition, i,(i == numChildren - 1), null, parent);
						AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) childView.getLayoutParams();
						if (layoutParams == null) {
							layoutParams = (AbsListView.LayoutParams) createChildLayoutParams();
							childView.setLayoutParams(layoutParams);
						}
						int childHeight = layoutParams.height;
						// A positive fixed height is measured exactly. Otherwise the height is
						// left unspecified so the child takes its natural height.
						childView.measure(widthMeasureSpec,childHeight > 0 ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY) : unspecifiedMeasureSpec);
						totalHeight += childView.getMeasuredHeight();
						if (totalHeight < parentHeight) {
							container.addChildView(childView);
						} else {
							container.addChildView(childView);
							// 超出父视图高度后按平均高度估算剩余子视图
							totalHeight += (totalHeight / (i + 1)) * (numChildren - i - 1);
							break;
						}
					}
					int finalHeight = totalHeight;
					// The container's tag records its state: null or 0 for none, 1 for expanding,
					// 2 for collapsing. It stops repeated getChildView calls during layout from
					// restarting a running animation.
					Object animationState = container.getTag();
					int currentState;
					if (animationState == null) {
						currentState = 0;
					} else {
						currentState = (Integer) animationState;
					}
					if (groupInfo.expanding && currentState != 1) {
						HeightAnimation heightAnimation = new HeightAnimation(container, 0,finalHeight, groupInfo);
						heightAnimation.setDuration(listView.getAnimationDuration());
						heightAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								// Clearing animating makes the next refresh return the real rows.
								// Resetting the tag lets a later animation start.
								clearAnimationState(groupPosition);
								notifyDataSetChanged();
								container.setTag(0);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
						container.startAnimation(heightAnimation);
						container.setTag(1);
					} else if (!groupInfo.expanding && currentState != 2) {
						// A collapse starts from the stored height, taken from a finished or
						// interrupted expansion, when there is one. Otherwise it starts from the
						// freshly measured total.
						if (groupInfo.cachedHeight == -1) {
							groupInfo.cachedHeight = finalHeight;
						}
						HeightAnimation heightAnimation = new HeightAnimation(container, groupInfo.cachedHeight, 0, groupInfo);
						heightAnimation.setDuration(listView.getAnimationDuration());
						heightAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								clearAnimationState(groupPosition);
								// Only here does the framework list really collapse the group. The
								// cached height is then cleared for the next expansion.
								parentList.collapseGroup(groupPosition);
								notifyDataSetChanged();
								groupInfo.cachedHeight = -1;
								container.setTag(0);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
						container.startAnimation(heightAnimation);
						container.setTag(2);
					}
					result = container;
				}
			}
			return result;
		}

		/**
		 * 获取此组的Item的个数
		 */
		@Override
		public final int getChildrenCount(int groupPosition) {
			GroupInfo groupInfo = getGroupInfo(groupPosition);
			int realNum;
			// During animation the count is the placeholders plus one container row; childCount 3
			// gives 4 rows.
			if (groupInfo.animating) {
				realNum = groupInfo.childCount + 1;
			} else {
				realNum = getRealChildrenCount(groupPosition);
			}
			return realNum;
		}

		/**
		 * 代替getChildrenCount(int)重写此方法
		 */
		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * 代替getChildView(int, int, boolean, View, ViewGroup)重写此方法
		 */
		public abstract View getRealChildView(int groupPosition,int childPosition, boolean isLastChild, View convertView,ViewGroup parent);
	}
}
