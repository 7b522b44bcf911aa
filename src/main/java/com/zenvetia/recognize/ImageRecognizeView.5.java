package com.zenvetia.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageRecognizeView extends ImageView {

	private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList; //OCR的文件辨識資料

	private float mScale;
	private float mBaseScale;
	private float mBaseScaleX;
	private float mBaseScaleY;

	private float mOldDist;
	private int mTouchMode;
	private int nNumberPoints;

	private Matrix mZoomMatrix;
	private Matrix mOffsetMatrix;

	private int mZoomLayoutWidth;
	private int mZoomLayoutHeight;
	private int mLastXTouchPos;
	private int mLastYTouchPos;
	//是否點到旗標
	private boolean mIsHitCorner = false;
	private float mFlagTouchOffset;

	private int mRecordTouchBlock;

	//////記錄目前所點到的左上角還是右下角
	private boolean mIsLeftTopFlagTouch = false;
	//紀錄旗標的資訊////////////
	//起始旗標 在 某個block的第幾個line
	//起始旗標 在 某個line的第幾個char
	//////
	private int mRecordTouchStartFlagLine;
	private int mRecordTouchStartFlagChar;
	//////
	//結束旗標 在 第幾個line的第幾個char
	//////
	private int mRecordTouchEndFlagLine;
	private int mRecordTouchEndFlagChar;
	//////////////////////

	//起始旗標/結束旗標是否被拖曳過
	private boolean mHasMoveStartFlag;
	private boolean mHasMoveEndFlag;

	private Context mContext;

	private PointF mXYPoint;
	private PointF mMidStart;
	private Point mPrevTouch;
	private boolean mIsScale = false;
	private boolean mIsZoome = false;


	/**
	 * Handles one move event. When a corner flag is held, the start or end flag of the selection
	 * in block mRecordTouchBlock is moved to the OCR line and character under the finger. The
	 * result is a flat float array that holds one x1,y1,x2,y2 quad per selected line, which goes
	 * to moveCorner before the magnifier is shown. When no flag is held, the event pans or
	 * pinch-zooms the image instead.
	 */
	private void zoomAndDragMove(MotionEvent event)
	{
		if(mIsHitCorner)
		{
			// getRealPoint must run first because every test below reads mXYPoint, the touch point
			// in the same coordinates as the OCR rects.
			getRealPoint(event);

			// This is recomputed on every move, so the branch below decides afresh each time
			// whether the start (left-top) flag or the end flag is dragged.
			mIsLeftTopFlagTouch = isLeftTopFlagTouch();
			boolean aIsReplace = false;
			float [] aBlockMoreInfoArray = null;
			ArrayList<Float> aBlockMoreInfoArrayList = new ArrayList<Float>();

			Bitmap aMask = getMagicDrawingCache(this);

			int aMagnifierOffsetY = (int) mContext.getResources().getDimension(R.dimen.recognize_for_magnifier_avoid_actionbar_location_y);
			int aActionBarHeight = Utility.getActionBarHeight(mContext);

			// A point left of or above the origin, or below the cached drawing after subtracting
			// the magnifier offset and the action bar height, ends the event here. Neither flag,
			// nor mHasMoveStartFlag or mHasMoveEndFlag, changes. For example, with offset 40, bar
			// 56 and a mask 800 high, y = 896 is rejected.
			if(mXYPoint.x < 0 || mXYPoint.y < 0
					|| (mXYPoint.y - (aMagnifierOffsetY + aActionBarHeight)) >= aMask.getHeight())
			{
				return;
			}

			// aFlagPosition holds the current selection corners: [0],[1] are the start flag's
			// x1,y1 and [2],[3] the end flag's x2,y2. Later branches reuse them as the "original"
			// ends that the moving flag must not cross.
			RectF aFlagRect = getFlagRect();
			float [] aFlagPosition = {aFlagRect.left,aFlagRect.top,aFlagRect.right,aFlagRect.bottom};

			// Both recorded flag lines must be valid indices into this block's line list. If not,
			// nothing moves and neither "has moved" field is set.
			if(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() > mRecordTouchStartFlagLine && mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() > mRecordTouchEndFlagLine)
			{
				//旗標是否整個落在起始旗標所在的行內
				boolean aIsStartAndEndFlagSaveLineStart = false;
				//旗標是否整個落在結尾旗標所在的行內
				boolean aIsStartAndEndFlagSaveLineEnd = false;
				RectF aStartFlagSaveLineRect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine);

				RectF aEndFlagSaveLineRect = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine);

				// In horizontal text the flag rect is shrunk by mFlagTouchOffset on every side
				// before the test. In vertical text it is widened by the offset on x and shrunk on
				// y. A true result means the whole selection fits inside that one line.
				if(Recognize.staticIsVerticalWord == false)
				{
					// If these tests are true, the same-line branches below emit a single quad
					// instead of spanning several lines.
					aIsStartAndEndFlagSaveLineStart = (aStartFlagSaveLineRect.contains(aFlagPosition[0] + mFlagTouchOffset,aFlagPosition[1] + mFlagTouchOffset ) && aStartFlagSaveLineRect.contains(aFlagPosition[2] - mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
					aIsStartAndEndFlagSaveLineEnd = (aEndFlagSaveLineRect.contains(aFlagPosition[0] + mFlagTouchOffset,aFlagPosition[1] + mFlagTouchOffset ) && aEndFlagSaveLineRect.contains(aFlagPosition[2] - mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
				}
				else
				{
					aIsStartAndEndFlagSaveLineStart = (aStartFlagSaveLineRect.contains(aFlagPosition[0] - mFlagTouchOffset ,aFlagPosition[1] + mFlagTouchOffset ) && aStartFlagSaveLineRect.contains(aFlagPosition[2] + mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
					aIsStartAndEndFlagSaveLineEnd = (aEndFlagSaveLineRect.contains(aFlagPosition[0] - mFlagTouchOffset ,aFlagPosition[1] + mFlagTouchOffset ) && aEndFlagSaveLineRect.contains(aFlagPosition[2] + mFlagTouchOffset, aFlagPosition[3] - mFlagTouchOffset));
				}

				// Start-flag handling follows. In every branch the start flag may only move up to
				// the recorded end line, never past it.
				if(mIsLeftTopFlagTouch)
				{
					if(Recognize.staticIsVerticalWord == false)
					{
						// The touch y is lifted by mFlagTouchOffset before it is compared, so the
						// finger sits below the point that is actually tested. The same shift is
						// used for the case 2 and case 3 bounds.
						if ((mXYPoint.y - mFlagTouchOffset) >= aStartFlagSaveLineRect.top && (mXYPoint.y - mFlagTouchOffset) <= aStartFlagSaveLineRect.bottom)
						{
							Log.d("20150814devlohgaaaa", "橫書 代表觸碰的點在同一行 case 1");

							boolean aIsMove = false;
							RectF aCharRectF = null;

							// If several characters contain the touch x, each one appends another
							// quad and the last index wins as mRecordTouchStartFlagChar.
							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine).length ; i++)
							{
								if(aIsStartAndEndFlagSaveLineStart)
								{
									// Here the selection lies in one line, so the start may not
									// pass the end flag's x2. The single quad runs from the chosen
									// char's left to the end flag's corner.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].right
										&& mXYPoint.x < aFlagPosition[2])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aCharRectF.left);
										//y1
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.top);
										//x2
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										//y2
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
								else
								{
									// In the multi-line case the quads are: the start line from
									// the chosen char to the line's right, every full line
									// strictly between, then the end line from its left to the end
									// flag's x2,y2. With start line 1 and end line 3 that gives 3
									// quads, or 12 floats.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].right )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aCharRectF.left);
										//y1
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.top);
										//x2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.right);
										//y2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.bottom);

										//其他中間行
										for(int k = mRecordTouchStartFlagLine+1 ; k  < mRecordTouchEndFlagLine; k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
							}

							// The quad list is only turned into the array passed to moveCorner
							// when a character matched. Otherwise aIsReplace stays false and the
							// selection is not redrawn.
							if(aIsMove && aCharRectF != null)
							{
								// This unboxes the Float list into the float[] that moveCorner
								// takes; the order of values is kept.
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if((mXYPoint.y - mFlagTouchOffset) > aStartFlagSaveLineRect.bottom)
						{
							// Here the finger is below the start line, so the start flag moves to
							// a lower line. The touch point is first clamped to the block rect,
							// and the flags record which edge was clamped.
							Log.d("20150814devlohgaaaa", "橫書 大於這一行就是只要移動X就好 case 2");

							boolean aIsBlockBottom = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
								aIsBlockLeft = true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							// The loop runs downward without break, so the lowest matching index,
							// which is the top-most line, is kept. A result of 0 also means "no
							// line matched".
							for(int k = mRecordTouchEndFlagLine ; k >=0; k--)//判斷每行的範圍(top , bottom) 取最上面符合的那一行
							{
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom)
								{
									aEndFlagLine   = k;
								}
							}

							// The start flag may not move below the line holding the end flag.
							if(aEndFlagLine >= mRecordTouchEndFlagLine)
							{
								aEndFlagLine = mRecordTouchEndFlagLine;
							}

							// Because 0 doubles as "not found", a real hit on line 0 only proceeds
							// here when the point was clamped to the block bottom.
							if( aIsBlockBottom || aEndFlagLine != 0 )
							{
								if(aIsBlockBottom)
								{
									// Once clamped to the bottom, the start goes onto the end
									// flag's line.
									aEndFlagLine = mRecordTouchEndFlagLine;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									// On the end flag's own line, the start char must stay left of
									// the end flag's x2. When clamped to the right edge, the last
									// char whose right is at or before x2 wins.
									if (aEndFlagLine == mRecordTouchEndFlagLine)
									{
										if(aIsBlockRight)
										{
											if(aFlagPosition[2] >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)  //aFlagPosition[2] 是原始X2
											{
												aIsMove = true;
												aEndFlagChar = k;
											}
										}
										else
										{
											if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
													&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
													&& mXYPoint.x < aFlagPosition[2] )//aFlagPosition[2] 是原始X2
											{
												aIsMove = true;
												aEndFlagChar = k;
											}
										}
									}
									else//不同行
									{
										// On other lines, clamping to the right or left edge picks
										// the line's last or first char outright and stops the
										// scan.
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
											break;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
											break;
										}
										else
										{
											if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
													&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
											{
												aEndFlagChar = k;
												aIsMove = true;
											}
										}
									}
								}

								// If no char matched on a line other than the end line, the start
								// goes to that line's last char. On the end line nothing moves.
								if(!aIsBlockRight && !aIsBlockLeft && !aIsMove)
								{
									if(aEndFlagLine != mRecordTouchEndFlagLine)//如果不是最後一行那就移到最右
									{
										aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
										aIsMove = true;
									}
								}

								// The quads are emitted from the new start line down to the line
								// before the end line. The first one begins at the chosen char's
								// left.
								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									//x1,y1,x2,y2
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								// When the start reached the end line, the single closing quad
								// runs from the chosen char to the end flag's corner. Otherwise it
								// spans the end line from its left.
								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(aFlagPosition[2]);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(aFlagPosition[2]);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									// The new start position is stored only when a move was
									// decided, so the next event measures from it.
									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
						else if((mXYPoint.y - mFlagTouchOffset) < aStartFlagSaveLineRect.top)
						{
							// Here the finger is above the start line, so the start flag moves to
							// an earlier line. The touch point is clamped to the block rect first.
							Log.d("20150814devlohgaaaa", "橫書 小於這一行則需要換行 case 3 aIsStartAndEndFlagSaveLineStart: " + aIsStartAndEndFlagSaveLineStart);

							boolean aIsBlockTop = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								aIsBlockTop = true;
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								aIsBlockRight = true;
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								aIsBlockLeft = true;
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							boolean aIsTopLine = false;
							// The search starts at the current start line and runs toward 0, so
							// the start can only move upward here. aIsTopLine separates a true hit
							// on line 0 from "not found".
							for(int k = mRecordTouchStartFlagLine ; k >=0 ; k--)//判斷每行的範圍(top , bottom) 取最上面符合的那一行
							{
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom  )
								{
									if(k == 0)
									{
										aIsTopLine = true;
									}
									aEndFlagLine = k;
								}
							}

							if(aEndFlagLine != 0 || aIsBlockTop  || aIsTopLine)
							{
								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									// If the whole selection was inside one line, the start char
									// must also stay left of the end flag's x2. Edge clamps pick
									// the first or last char.
									if(aIsStartAndEndFlagSaveLineStart)
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if( !aIsBlockRight && !aIsBlockLeft  && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
												&& mXYPoint.x < aFlagPosition[2])
										{
											aIsMove = true;
											aEndFlagChar = k;
										}
									}
									else
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if( !aIsBlockLeft && !aIsBlockRight  && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
										{
											aIsMove = true;
											aEndFlagChar = k;
										}
									}
								}

								// If no char matched and no edge was clamped, the start lands on
								// the line's last char.
								if(!aIsBlockTop && !aIsBlockRight && !aIsBlockLeft && !aIsMove)//沒對到字就移到該行最右
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								// aEndFlagLine cannot exceed the end line here, so in practice
								// only the equal case is taken.
								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									if(aEndFlagLine == mRecordTouchEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[aEndFlagChar].left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
									else
									{
										// This loop adds a full quad for every line but the
										// block's last one.
										for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() -1 ;k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
										aBlockMoreInfoArrayList.add(aFlagPosition[2]);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(aFlagPosition[2]);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
					}
					else//直書
					{
						// Start flag in vertical text, where lines are columns and chars stack top
						// to bottom. The code assumes that higher line indices lie further left,
						// since moving right searches toward index 0.
						if ((mXYPoint.x - mFlagTouchOffset) >= aStartFlagSaveLineRect.left && (mXYPoint.x - mFlagTouchOffset) <= aStartFlagSaveLineRect.right)
						{
							Log.d("20150814devlohgaaaab", "直書 代表觸碰的點在同一行 case 1");
							boolean aIsMove = false;
							RectF aCharRectF = null;

							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine).length ; i++)
							{
								if(aIsStartAndEndFlagSaveLineStart)
								{
									// Within one column the start's y must stay above the end
									// flag's y2. x1 comes from the line's left and x2 from the end
									// flag's x1, not its x2.
									if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].bottom
										&& mXYPoint.y < aFlagPosition[3])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aStartFlagSaveLineRect.left );
										//y1
										aBlockMoreInfoArrayList.add(aCharRectF.top);
										//x2
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										//y2
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
								else
								{
									if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i].bottom )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchStartFlagLine)[i];
										mRecordTouchStartFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add( aStartFlagSaveLineRect.left );
										//y1
										aBlockMoreInfoArrayList.add(aCharRectF.top);
										//x2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.right);
										//y2
										aBlockMoreInfoArrayList.add(aStartFlagSaveLineRect.bottom);

										// Middle columns between the start and end lines are added
										// whole. The last quad closes at the end line's right and
										// the end flag's y2.
										for(int k = mRecordTouchStartFlagLine+1 ; k  < mRecordTouchEndFlagLine; k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);

										aIsMove = true;
									}
								}
							}
							if(aIsMove && aCharRectF != null)
							{
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if((mXYPoint.x - mFlagTouchOffset) > aStartFlagSaveLineRect.right)
						{
							// Here the finger is right of the start column. The point is clamped
							// to the block, and the flags record which edges were hit.
							Log.d("20150814devlohgaaaaff", "直書 大於這一行就是只要移動X就好 case 2");

							boolean aIsBlockRight = false;
							boolean aIsBlockBottom = false;
							boolean aIsBlockTop = false;

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop = true;
							}

							Log.d("20151230devlogrrr", "aIsBlockRight: " + aIsBlockRight + " aIsBlockBottom: " + aIsBlockBottom + " aIsBlockTop: " + aIsBlockTop);

							int aEndFlagLine = 0;
							// This search also runs from the start line toward 0 without break,
							// keeping the smallest matching index. 0 is treated as not found
							// unless the point was clamped to the right edge.
							for(int k = mRecordTouchStartFlagLine ; k >=0 ; k--)//判斷每行的範圍(left , right)
							{
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right)
								{
									aEndFlagLine = k;
								}
							}

							if(aIsBlockRight || aEndFlagLine != 0)
							{
								boolean aIsMove = false;
								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// On the end flag's column the start's y must stay above the
									// end flag's y2.
									if(aEndFlagLine == mRecordTouchEndFlagLine)
									{
										if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom
												&& mXYPoint.y < aFlagPosition[3])
										{
											Log.d("20151230devlogrrr", "a aNewCharIndex: " + aEndFlagChar);
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else
									{
										if(aIsBlockTop)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(aIsBlockBottom)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(!aIsBlockTop && !aIsBlockBottom)
										{
											Log.d("20151230devlogrrr1", "i:" + k + "mXYPoint.y: " + mXYPoint.y + " top: " + mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top + " bottom: " + mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom);
											// A 1 px margin on each side of the char lets a touch
											// in the gap between stacked chars still match.
											if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top - 1.0f
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom + 1.0f)
											{
												Log.d("20151230devlogrrr", "b i: " + k);
												aEndFlagChar = k;
												aIsMove = true;
											}
										}
									}
								}

								// If nothing matched and neither the top nor the bottom was
								// clamped, the start goes to the column's last char.
								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									Log.d("20151230devlogrrr1", "c");
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								// Each column quad keeps the full line width. Only the start
								// column's top is cut to the chosen char's top, and only the end
								// column's bottom is cut to the end flag's y2.
								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
						else if((mXYPoint.x - mFlagTouchOffset) < aStartFlagSaveLineRect.left)
						{
							// Here the finger is left of the start column, toward higher line
							// indices.
							Log.d("20150814devlohgaaaaff", "直書 小於這一行則需要往左換行 case 3");

							boolean aIsBlockLeft = false;
							boolean aIsBlockBottom = false;
							boolean aIsBlockTop = false;

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								// When the point is left of the block, x is clamped to the end
								// flag column's left, not to the block's left. The start then
								// lands on the end column.
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left;
								aIsBlockLeft = true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop = true;
							}

							int aEndFlagLine = 0;
							for(int k = mRecordTouchEndFlagLine ; k >=0 ; k--)//判斷每行的範圍(left , right)
							{
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right)
								{
									aEndFlagLine = k;
								}
							}

							// The start may not pass the end flag's column.
							if(aEndFlagLine >= mRecordTouchEndFlagLine)
							{
								aEndFlagLine = mRecordTouchEndFlagLine;
							}

							if(aEndFlagLine != 0 || aIsBlockLeft)
							{
								boolean aIsMove = false;
								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// When clamped to the top, the first char is taken. When
									// clamped to the bottom on the left-clamped end column, the
									// chosen char is the last one whose bottom lies below the end
									// flag's y2.
									if(aIsBlockTop)
									{
										aIsMove = true;
										aEndFlagChar = 0;
									}
									else if(aIsBlockBottom)
									{
										if(!aIsBlockLeft)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aFlagPosition[3] < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(!aIsBlockTop && !aIsBlockBottom && mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
											&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
									{
										aEndFlagChar = k;
										aIsMove = true;
									}
								}

								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = aEndFlagLine ; k < mRecordTouchEndFlagLine; k++)
								{
									if(k == aEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(aEndFlagLine >= mRecordTouchEndFlagLine)//中間沒有其他行
								{
									if(aEndFlagLine == mRecordTouchEndFlagLine)
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[aEndFlagChar].top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
									else
									{
										for(int k = 0 ; k <  mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k++)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aFlagPosition[3]);
									}
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
									aBlockMoreInfoArrayList.add(aFlagPosition[3]);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchStartFlagLine =  aEndFlagLine;
									mRecordTouchStartFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
					}

					// This is set whenever the line indices were valid, even if no position change
					// was made during this event.
					mHasMoveStartFlag = true;
				}
				else
				{
					// End-flag handling follows, mirroring the start flag. The end flag may not
					// move before the recorded start line.
					if(Recognize.staticIsVerticalWord == false)
					{
						if ((mXYPoint.y - mFlagTouchOffset) >= aEndFlagSaveLineRect.top && (mXYPoint.y - mFlagTouchOffset) <= aEndFlagSaveLineRect.bottom)
						{
							Log.d("20150817devLog", "結尾旗標 橫書 代表要移動結尾旗標 代表觸碰的點在同一行");

							boolean aIsMove = false;

							RectF aCharRectF = null;

							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine).length ; i++)
							{
								if(aIsStartAndEndFlagSaveLineEnd)
								{
									// Within one line the end char must stay right of the start
									// flag's x1. The quad keeps the start corner and ends at the
									// char's right and bottom.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].right
										&& mXYPoint.x > aFlagPosition[0])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(aCharRectF.right);
										//y2
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
								else
								{
									// In the multi-line case the quads are: the start line from
									// the start flag to the line's right, the middle lines walked
									// from the end side back toward the start, then the end line
									// up to the chosen char.
									if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].left
										&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].right )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);

										//其他中間行
										for(int k = mRecordTouchEndFlagLine - 1 ; k  > mRecordTouchStartFlagLine; k--)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(aCharRectF.right);
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
							}

							if(aIsMove && aCharRectF != null)
							{
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if( (mXYPoint.y - mFlagTouchOffset) > aEndFlagSaveLineRect.bottom)
						{
							// Here the finger is below the end line, so the end flag moves to a
							// later line. The point is clamped to the block first.
							Log.d("20150817devLog", "結尾旗標 橫書  大於這一行就是只要移動X就好 case 2");

							boolean aIsBlockBottom = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
								aIsBlockLeft= true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							// The search covers the whole block from the last line down to 0,
							// keeping the top-most match. 0 means not found unless the point was
							// clamped to the bottom.
							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(top , bottom) 取最上面符合的那一行
							{
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom  )
								{
									aEndFlagLine = k;
								}
							}

							if(aIsBlockBottom || aEndFlagLine != 0)
							{
								if(aIsBlockBottom)
								{
									// Clamped past the bottom, the end goes to the block's last
									// line.
									aEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									// On the block's last line the edge clamps pick the last or
									// first char. A touch inside the line must be right of the
									// start flag's x1.
									if(aEndFlagLine == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1)
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
												&& mXYPoint.x > aFlagPosition[0])//結束旗標要在起始旗標(原始x1)的右邊
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
								}

								// If no char matched and no edge was clamped, the end lands on the
								// line's last char.
								if(!aIsBlockBottom && !aIsBlockRight && !aIsBlockLeft && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								// The quads are emitted from the start line up to the line before
								// the new end line. The first one keeps the start flag's x1,y1.
								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								// When start and end share a line, one quad runs from the start
								// flag to the chosen char's right.
								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(aFlagPosition[0]);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
						else if( (mXYPoint.y  - mFlagTouchOffset) < aEndFlagSaveLineRect.top)
						{
							// Here the finger is above the end line, so the end flag moves toward
							// the start.
							Log.d("20150817devLog", "結尾旗標 橫書 小於這一行則需要換行 case 3");

							boolean aIsBlockTop = false;
							boolean aIsBlockRight = false;
							boolean aIsBlockLeft = false;

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								// Above the block, y is clamped to the top of the start flag's
								// line, not to the block top, so the end stays on or after the
								// start line.
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).top;
								aIsBlockTop = true;
							}

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right;
								aIsBlockRight = true;
							}

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left;
								aIsBlockLeft= true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							boolean aIsTopLine = false;
							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(top , bottom) 不可超過起始旗標那一行
							{
								// Lines above the start flag's line are excluded. aIsTopLine
								// separates a real hit on line 0 from "not found".
								if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom
										&& mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).top)
								{
									if(k == 0)
									{
										aIsTopLine = true;
									}
									aEndFlagLine = k;
								}
							}

							if(aEndFlagLine != 0 || aIsBlockTop || aIsTopLine)
							{
								if(aIsBlockTop)
								{
									aEndFlagLine = mRecordTouchStartFlagLine;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷x(從left到right)
								{
									if(aEndFlagLine == mRecordTouchStartFlagLine)
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											// When clamped to the left on the start line, the end
											// goes to the char whose left and top exactly equal
											// the start flag's x1,y1. This is an exact float
											// match.
											if(aFlagPosition[0] == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
													&& aFlagPosition[1] == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top)
											{
												aEndFlagChar = k;
												aIsMove = true;
											}
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right
												&& mXYPoint.x > aFlagPosition[0])//結束旗標要在起始旗標(原始x1)的右邊
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else
									{
										if(aIsBlockRight)
										{
											aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
											aIsMove = true;
										}
										else if(aIsBlockLeft)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(!aIsBlockLeft && !aIsBlockRight && mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].left
												&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].right)
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
								}

								// If no char matched and no edge was clamped, the end goes to the
								// line's last char.
								if(!aIsBlockRight && !aIsBlockLeft && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										aBlockMoreInfoArrayList.add(aFlagPosition[0]);
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(aFlagPosition[0]);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
					}
					else
					{
						// End flag in vertical text. Its y must stay below the start flag's y1
						// within one column.
						if ((mXYPoint.x - mFlagTouchOffset) >= aEndFlagSaveLineRect.left && (mXYPoint.x - mFlagTouchOffset) <= aEndFlagSaveLineRect.right)
						{
							Log.d("20150820devLog", "結尾旗標 直書 代表要移動結尾旗標 代表觸碰的點在同一行");

							boolean aIsMove = false;

							RectF aCharRectF = null;

							for(int i = 0 ; i < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine).length ; i++)
							{
								if(aIsStartAndEndFlagSaveLineEnd)
								{
									if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].top
										&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].bottom
										&& mXYPoint.y > aFlagPosition[1])
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(aEndFlagSaveLineRect.left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(aEndFlagSaveLineRect.right);
										//y2
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
								else
								{
									// The bounds here are strict, so a touch exactly on a char's
									// top or bottom edge does not match.
									if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].top
										&& mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i].bottom )
									{
										aCharRectF = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchEndFlagLine)[i];
										mRecordTouchEndFlagChar = i;

										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);

										//其他中間行
										for(int k = mRecordTouchEndFlagLine - 1 ; k  > mRecordTouchStartFlagLine; k--)
										{
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
											aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
										}

										//結尾x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left) ;
										//結尾y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).top) ;
										//結尾x2, y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).right);
										aBlockMoreInfoArrayList.add(aCharRectF.bottom);

										aIsMove = true;
									}
								}
							}

							if(aIsMove && aCharRectF != null)
							{
								aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
								for(int i = 0; i < aBlockMoreInfoArrayList.size() ; i++)
								{
									aBlockMoreInfoArray[i] = aBlockMoreInfoArrayList.get(i);
								}

								aIsReplace = true;
							}
						}
						else if( (mXYPoint.x  - mFlagTouchOffset) > aEndFlagSaveLineRect.right)
						{
							// Here the finger is right of the end column, moving toward the start
							// at lower indices.
							Log.d("20150820devLog", "結尾旗標 直書 大於這一行就是往右移動 case 2");

							boolean aIsBlockRight = false;
							boolean aIsBlockBottom = false;
							boolean aIsBlockTop = false;

							if(mXYPoint.x > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right)
							{
								// Past the block's right edge, x is clamped to the start column's
								// right, and the end is then placed on the start column.
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right;
								aIsBlockRight = true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop = true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;
							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(left , right)
							{
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right  )
								{
									aEndFlagLine = k;
								}
							}

							if(aIsBlockRight || aEndFlagLine != 0)
							{
								if(aIsBlockRight)
								{
									aEndFlagLine = mRecordTouchStartFlagLine;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// The same-column y rule is only applied when the end is on
									// the block's last line.
									if(aEndFlagLine == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1)
									{
										if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom
												&& mXYPoint.y > aFlagPosition[1])
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(aIsBlockTop)
									{
										if(!aIsBlockRight)
										{
											aEndFlagChar = 0;
											aIsMove = true;
										}
										else if(aFlagPosition[1] >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top)  //aFlagPosition[1] 是原始y1
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(aIsBlockBottom)
									{
										aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
										aIsMove = true;
									}
									else if(!aIsBlockTop && !aIsBlockBottom && mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
											&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
									{
										aEndFlagChar = k;
										aIsMove = true;
									}
								}

								// If nothing matched and neither the top nor the bottom was
								// clamped, the end goes to the column's last char.
								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								// When start and end share a column, one quad runs from the start
								// flag's y1 to the chosen char's bottom.
								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}

									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;

									aIsReplace = true;
								}
							}
						}
						else if( (mXYPoint.x - mFlagTouchOffset) < aEndFlagSaveLineRect.left)
						{
							// Here the finger is left of the end column, toward higher indices.
							Log.d("20150820devLog", "結尾旗標 直書 小於這一行則需要換行 case 3");

							boolean aIsBlockLeft = false;
							boolean aIsBlockTop = false;
							boolean aIsBlockBottom = false;

							if(mXYPoint.x < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left)
							{
								// Past the block's left edge, x is clamped to the last line's
								// left, and the end goes to the block's last line.
								mXYPoint.x = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1).left;
								aIsBlockLeft = true;
							}

							if(mXYPoint.y < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top;
								aIsBlockTop= true;
							}

							if(mXYPoint.y > mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom)
							{
								mXYPoint.y = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom;
								aIsBlockBottom= true;
							}

							boolean aIsMove = false;

							int aEndFlagLine = 0;

							for(int k = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1 ; k >=0 ; k--)//判斷每行的範圍(left , right) 不可超過起始旗標那一行
							{
								// Only columns whose right is at or left of the start column's
								// left can match.
								if(mXYPoint.x >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right
										&& mXYPoint.x <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left )
								{
									aEndFlagLine = k;
								}
							}

							if(aEndFlagLine != 0 || aIsBlockLeft)
							{
								if(aIsBlockLeft)
								{
									aEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size()-1;
								}

								int aEndFlagChar = 0;
								for(int k = 0 ; k < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length; k++)//判斷y(從top到bottom)
								{
									// On the start column the end char must lie below the start
									// flag's y1.
									if(aEndFlagLine == mRecordTouchStartFlagLine)
									{
										if(mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
												&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom
												&& mXYPoint.y > aFlagPosition[1])
										{
											aEndFlagChar = k;
											aIsMove = true;
										}
									}
									else if(aIsBlockTop)
									{
										aEndFlagChar = 0;
										aIsMove = true;
									}
									else if(aIsBlockBottom)
									{
										aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
										aIsMove = true;
									}
									else if(!aIsBlockTop && !aIsBlockBottom && mXYPoint.y >= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].top
											&& mXYPoint.y <= mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[k].bottom)
									{
										aEndFlagChar = k;
										aIsMove = true;
									}
								}

								if(!aIsBlockTop && !aIsBlockBottom && !aIsMove)
								{
									aEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine).length -1;
									aIsMove = true;
								}

								for(int k = mRecordTouchStartFlagLine ; k < aEndFlagLine; k++)
								{
									if(k == mRecordTouchStartFlagLine)
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).left);
										//y1
										aBlockMoreInfoArrayList.add(aFlagPosition[1]);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).bottom);
									}
									else
									{
										//x1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).left);
										//y1
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).top);
										//x2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).right);
										//y2
										aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(k).bottom);
									}
								}

								if(mRecordTouchStartFlagLine >= aEndFlagLine)//起始和結尾在同一行
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(aFlagPosition[1]);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}
								else
								{
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).left);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).top);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(aEndFlagLine).right);
									aBlockMoreInfoArrayList.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(aEndFlagLine)[aEndFlagChar].bottom);
								}

								if(aIsMove)
								{
									aBlockMoreInfoArray = new float[aBlockMoreInfoArrayList.size()];
									for(int k = 0 ; k < aBlockMoreInfoArrayList.size() ; k++)
									{
										aBlockMoreInfoArray[k] = aBlockMoreInfoArrayList.get(k);
									}
									mRecordTouchEndFlagLine =  aEndFlagLine;
									mRecordTouchEndFlagChar =  aEndFlagChar;
									aIsReplace = true;
								}
							}
						}
					}

					// Like the start branch, this is set whenever the line indices were valid,
					// whether or not a move was applied.
					mHasMoveEndFlag = true;
				}//close else-end flag
			}

			// After the selection is redrawn, the magnifier is centred on the moved flag's
			// character. Index 0 is the start and 1 is the end. The sum is cast to int before the
			// division, so x1 = 10.6 and x2 = 21.0 give 31 / 2 = 15.
			if(aIsReplace)
			{
				moveCorner(aBlockMoreInfoArray);

				if(!Recognize.staticIsVerticalWord)
				{
					if(mIsLeftTopFlagTouch)
					{
						Log.d("20151227devlog12345", "10");
						float[] x1y1x2y2 = getUserTouchCharRect(0);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
					else
					{
						Log.d("20151227devlog12345", "11");
						float[] x1y1x2y2 = getUserTouchCharRect(1);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
				}
				else
				{
					if(mIsLeftTopFlagTouch)
					{
						Log.d("20151227devlog12345", "10");
						float[] x1y1x2y2 = getUserTouchCharRect(0);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
					else
					{
						Log.d("20151227devlog12345", "11");
						float[] x1y1x2y2 = getUserTouchCharRect(1);

						showMagnifier(0,0,(int)(x1y1x2y2[0] + x1y1x2y2[2])/2 , (int) (x1y1x2y2[1] + x1y1x2y2[3])/2, true);
					}
				}
			}
		}
		else//有觸發縮放和拖曳會進這
		{
			// Pan and zoom path, in view pixels truncated to int.
			int aX = (int) event.getX();
			int aY = (int) event.getY();

			// 要求parent ScrollView 暫時不截走事件
			if (nNumberPoints == 2)
			{
				// With two fingers down the parent may not take the gesture, so it stays a pinch
				// here.
				getParent().requestDisallowInterceptTouchEvent(true);
			}

			switch (mTouchMode)
			{
				case 1: // 拖曳
				{
					int aDeltaX = 0;
					int aDeltaY = 0;
					// A stored x of 0 means no earlier sample, so the first move after a reset
					// gives no jump. A real previous touch at x = 0 is treated the same way.
					if(mLastXTouchPos == 0)
					{
						aDeltaX = 0;
						aDeltaY = 0;
					}
					else
					{
						aDeltaX = aX - mLastXTouchPos;
						aDeltaY = aY - mLastYTouchPos;
					}
					// The last position is stored even for a zero delta, so each move is measured
					// from the previous event.
					mLastXTouchPos = aX;
					mLastYTouchPos = aY;
					if(aDeltaX != 0 || aDeltaY != 0)
					{
						RectF aCoordinateSystem = new RectF(0,0,mZoomLayoutWidth,mZoomLayoutHeight);

						Matrix aTotalScale = getImageViewMatrix();
						if(aTotalScale != null)
						{
							aTotalScale.mapRect(aCoordinateSystem);
						}

						// The drag offset goes into mOffsetMatrix and is kept apart from the zoom
						// in mZoomMatrix.
						mOffsetMatrix.postTranslate(aDeltaX, aDeltaY);
					}

					break;
				}

				case 2: // 縮放
				{
					// 始終設定有進入縮放模式，以正確回復何時為normal touch mode
					mIsZoome = true;

					// The scale only changes when the fingers are more than 10 px apart and the
					// spacing changed by more than 10 px since mOldDist. This stops small jitter
					// from zooming.
					float aNewDist = getSpacing(event);
					float aSpan = Math.abs(aNewDist - mOldDist);
					if (aNewDist > 10f && aSpan > 10.0f)
					{
						// 放大比例
						mIsScale = true;
						// Zoom is applied relative to the last spacing. For example, 200 to 300 px
						// multiplies mScale by 1.5.
						float aScale = aNewDist / mOldDist; // 等於1不變,大於1放大,小於1縮小
						mScale *= aScale;

						// The zoom is capped at 4x.
						if(mScale > 4.0f)
						{
							mScale = 4.0f;
							mIsScale = true;
						}

						// The zoom matrix is rebuilt from scratch around mMidStart each time, so
						// the scales do not compound inside the matrix.
						mZoomMatrix.reset();
						// Zooming below the base scale snaps back to the fit scale, which may use
						// different x and y factors, and clears mIsScale.
						if(mScale < mBaseScale)
						{
							// 縮小時會將比例重設成為原本的大小
							mScale = mBaseScale;
							mIsScale = false;
							mZoomMatrix.postScale(mBaseScaleX,mBaseScaleY, mMidStart.x, mMidStart.y);
						}
						else
						{
							mZoomMatrix.postScale(mScale, mScale, mMidStart.x, mMidStart.y);
						}

						// mOldDist only advances when a zoom is applied, so slow pinches add up
						// until they pass the 10 px threshold.
						mOldDist = aNewDist;
						// Clearing the previous midpoint makes the next two-finger pan start fresh
						// after a zoom step.
						mPrevTouch.x = 0;
						mPrevTouch.y = 0;
					}
					else if(event.getPointerCount() == 2 )
					{
						// The two-finger midpoint drives the pan, and (0,0) is used as "no
						// previous midpoint".
						int x = (int) (event.getX(0) + event.getX(1)) / 2;
						int y = (int) (event.getY(0) + event.getY(1)) / 2;

						if(mPrevTouch.x != 0 || mPrevTouch.y != 0)
						{
							int aDeltaX = x - mPrevTouch.x;
							int aDeltaY = y - mPrevTouch.y;
							if(aDeltaX != 0 || aDeltaY != 0)
							{
								RectF aCoordinateSystem = new RectF(0,0,mZoomLayoutWidth,mZoomLayoutHeight);

								Matrix aTotalScale = getImageViewMatrix();
								if(aTotalScale != null)
								{
									aTotalScale.mapRect(aCoordinateSystem);
								}
								//有超過畫面才可移動，否則不需移動
								if(aCoordinateSystem.width() > mZoomLayoutWidth || aCoordinateSystem.height() > mZoomLayoutHeight)
								{
									mOffsetMatrix.postTranslate(aDeltaX,aDeltaY);
								}
							}
						}
						mPrevTouch.x = x;
						mPrevTouch.y = y;

						// The spacing is refreshed during the pan so that moving the fingers
						// together does not later count as one big zoom step.
						mOldDist = getSpacing(event);
					}

					break;
				}
			}
		}
	}
}
