/*
 * Keeps a list of timed lyric rows for a text that is read aloud, and moves the row times to match
 * when each part was actually heard. initDefaultLrc fills the rows, either by parsing existing
 * lyric text or by generating timed text from plain text at a given time per character. The reset
 * methods match incoming recognized text against rows from mResetRowIndex onward, then shift the
 * matched row and every later row by the same difference. getCurrentAllLrcText turns the rows back
 * into lyric text, optionally delayed. getAllItemToRead and the reset methods work on the list
 * that initDefaultLrc builds.
 */
package com.renledex.quting.activity.record;

import android.text.TextUtils;

import com.renledex.quting.manager.tts.lrc.LrcManager;
import com.renledex.quting.manager.tts.lrc.LrcRow;
import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordLrcCreator {
    /**
     * Time per character, in the same units as row times; resetLrcRowTimeRecord moves a matched
     * row back by one of these or by the row's length in characters times this value.
     */
    private static final int ONE_CHAR_READ_TIME = 450 ;
    private static final String TAG = "RecordLrcCreator";
    private static RecordLrcCreator mInstance;
    /**
     * Chinese and ASCII punctuation, @ and space-like characters; both texts have them removed
     * before comparing, so matching ignores punctuation.
     */
    private static final String REGEX_SENTENCE = "。|；|？|，|,|！|\\.|;|\\?|!|@| | |:|：";

    public static RecordLrcCreator getInstance(){
        if(mInstance ==null){
            mInstance = new RecordLrcCreator();
        }
        return mInstance;
    }
    private List<LrcRow> lrcRowList;

    /**
     * Parses existing lyric text as it is; unlike the two-argument form, it leaves mResetRowIndex
     * where it was.
     */
    public void initDefaultLrc(String itemAllDefault){
        lrcRowList = LrcManager.getInstance().parseAllLrcText(itemAllDefault);
    }

    /**
     * Generates lyric text from plain text, timing rows from readOneCharTime, then parses it into
     * rows and restarts matching at the first row.
     */
    public void initDefaultLrc(String itemAllDefault,int readOneCharTime){
        LrcManager manager = LrcManager.getInstance();
        mResetRowIndex = 0;//刷新当前最后一句的index
        LrcManager.LrcManagerInfo info =manager.excuteCreateLrcAllByMarks(null,null,itemAllDefault,readOneCharTime);
        LogUtils.e(TAG,"initDefaultLrc() lrctext="+info.lrcText);
        lrcRowList = manager.parseAllLrcText(info.lrcText);
        LogUtils.e(TAG,"initDefaultLrc() lrcRowList="+lrcRowList.size());
    }

    /**
     * Returns the row texts in order, leaving out null rows and rows with empty text.
     */
    public List<String> getAllItemToRead(){
        List<String> surfaces = new ArrayList<>();
        for(int i=0;i<lrcRowList.size();i++){
            LrcRow row = lrcRowList.get(i);
            if(row!= null && !TextUtils.isEmpty(row.getRowData())){
                surfaces.add(row.getRowData());
            }
        }
        return surfaces;
    }

    /**
     * First row still open for matching; it moves past each row that is matched, so earlier rows
     * are not matched again until the two-argument initDefaultLrc sets it back to 0.
     */
    private int mResetRowIndex;

    /**
     * 找到被itemUnReset包含的行，将其时间设为nextTime，后续各行按同样差值平移
     */
    public void resetLrcRowTime(String itemUnReset,long nextTime){
        // Example: rows 'Hello', 'world', 'again' at 0, 3000 and 6000, index 0, itemUnReset
        // 'Hello, there' and nextTime 500. The stripped text 'Hellothere' contains 'Hello', so the
        // difference is 500, the rows become 500, 3500 and 6500, and matching next starts at row
        // 1. Only the first matching row is used per call.
        if(lrcRowList != null && lrcRowList.size()>0 && lrcRowList.size()  > mResetRowIndex){
            for(int i=mResetRowIndex;i<lrcRowList.size();i++){
                LrcRow row = lrcRowList.get(i);
                if(row!= null && !TextUtils.isEmpty(row.getRowData())&& !TextUtils.isEmpty(itemUnReset)){
                    String newItem = itemUnReset.replaceAll(REGEX_SENTENCE,"");
                    String itemOld = row.getRowData().replaceAll(REGEX_SENTENCE,"");
                    if(!TextUtils.isEmpty(newItem) && !TextUtils.isEmpty(itemOld) && newItem.contains(itemOld)){
                        long timeBettwen = nextTime - row.getCurrentRowTime();//与原时间的差值
                        row.setCurrentRowTime(nextTime);
                        LogUtils.e(TAG,"resetLrcRowTime() OK itemOld="+itemOld+"newTime="+nextTime);
                        int nextResetIndex = i+1;
                        if(nextResetIndex<lrcRowList.size()){
                            for(int tempIndex= nextResetIndex;tempIndex<lrcRowList.size();tempIndex++){
                                LrcRow nextRow = lrcRowList.get(tempIndex);
                                nextRow.setCurrentRowTime(nextRow.getCurrentRowTime()+timeBettwen);
                            }
                        }
                        mResetRowIndex = nextResetIndex;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stripped recognized text from the last successful match; only the part of new text beyond it
     * is compared with the start of a row.
     */
    private String itemLastNewOk = "";
    /**
     * Set when a row's start was timed from its first characters; it tells the end-of-row case not
     * to move that row again.
     */
    private boolean resetTimeOk = false;
    /**
     * 以录音方式计算
     */
    public void resetLrcRowTimeRecord(String newItem,long newTimeReal){
        LogUtils.e(TAG,"resetLrcRowTimeRecord() item="+newItem+"newTime="+newTimeReal);
        // A row matches in one of two ways, tried row by row from mResetRowIndex: either the newly
        // recognized part starts the row's text, or the whole recognized text ends with the row's
        // text.
        if(lrcRowList != null && lrcRowList.size()>0 && lrcRowList.size()  > mResetRowIndex){
            for(int i=mResetRowIndex;i<lrcRowList.size();i++){
                LrcRow row = lrcRowList.get(i);
                long newTime;
                String itemOld ;
                if(row!= null && !TextUtils.isEmpty(row.getRowData())&& !TextUtils.isEmpty(newItem)){
                    String itemNew = newItem.replaceAll(REGEX_SENTENCE,"");
                    itemOld = row.getRowData().replaceAll(REGEX_SENTENCE,"");
                    if(!TextUtils.isEmpty(itemNew) && !TextUtils.isEmpty(itemOld)){
                        String newItemReplace = itemNew;
                        // Removes the previously matched text so that only new characters are
                        // compared, e.g. itemLastNewOk 'ab' and itemNew 'abcd' give 'cd'.
                        if(!itemLastNewOk.equals(itemNew)){
                            newItemReplace = itemNew.replace(itemLastNewOk,"");
                        }
                        LogUtils.e(TAG,"itemOld="+itemOld+" itemNewReplace="+newItemReplace+" itemLastNewOk="+itemLastNewOk+" itemNew="+itemNew);
                        //检查 前i个是否和需要 replace的字相等
                        if(itemOld.startsWith(newItemReplace)){
                            // The start of the row was heard, so its time becomes one character
                            // before now, e.g. newTimeReal 5000 gives 4550, and later rows shift
                            // by the same difference. mResetRowIndex does not advance, so the
                            // end-of-row case can still close this row later.
                            newTime = newTimeReal-ONE_CHAR_READ_TIME;
                            long timeBettwen = newTime - row.getCurrentRowTime();//与原时间的差值
                            row.setCurrentRowTime(newTime);
                            itemLastNewOk = itemNew;
                            resetTimeOk = true;
                            LogUtils.e(TAG,"resetLrcRowTime OK(1)"+" itemOld="+itemOld+"itemNew="+itemNew+" itemNewReplace="+newItemReplace+"mResetRowIndex="+mResetRowIndex);
                            //刷新后续的
                            int nextResetIndex = i+1;
                            if(nextResetIndex<lrcRowList.size()){//后续刷新
                                int tempIndex = nextResetIndex;
                                for(;tempIndex<lrcRowList.size();tempIndex++){
                                    LrcRow nextRow = lrcRowList.get(tempIndex);
                                    nextRow.setCurrentRowTime(nextRow.getCurrentRowTime()+timeBettwen);
                                }
                            }
                            break;

                            //newItem 以itemOld结尾,因为分段，newItem必须是现在的字结尾
                        }else if(itemNew.endsWith(itemOld)){//分段段
                            LogUtils.e(TAG,"resetLrcRowTime OK(2)"+" itemOld="+itemOld+"itemNew="+itemNew+" itemNewReplace="+newItemReplace+"resetTimeOk="+resetTimeOk+"mResetRowIndex="+mResetRowIndex);
                            // The row ended without its start having been timed, so it is moved
                            // back by its whole length, e.g. a 4-character row with newTimeReal
                            // 5000 starts at 5000 - 4*450 = 3200, and later rows shift by the
                            // difference.
                            if(!resetTimeOk){
                                newTime = newTimeReal-( itemOld.length())*ONE_CHAR_READ_TIME;
                                long timeBettwen = newTime - row.getCurrentRowTime();//与原时间的差值
                                row.setCurrentRowTime(newTime);
                                //刷新后续的
                                int nextResetIndex = i+1;
                                if(nextResetIndex<lrcRowList.size()){//后续刷新
                                    int tempIndex = nextResetIndex;
                                    for(;tempIndex<lrcRowList.size();tempIndex++){
                                        LrcRow nextRow = lrcRowList.get(tempIndex);
                                        nextRow.setCurrentRowTime(nextRow.getCurrentRowTime()+timeBettwen);
                                    }
                                }
                            }
                            // In both cases the row is now finished: the flag is cleared for the
                            // next row and matching moves past this one.
                            resetTimeOk = false;
                            itemLastNewOk = itemNew;
                            mResetRowIndex = (i+1);
                            break;
                        }
                    }
                }
            }
            LogUtils.e(TAG,"------------------------------------------------------------------------------------------------------");
        }
    }

    /**
     * Rebuilds lyric text from the current row times, with no offset.
     */
    public String getCurrentAllLrcText(){
        LrcManager.LrcManagerInfo info = LrcManager.getInstance().excuteCreateLrcAllByLrcRow(lrcRowList);
        LogUtils.e(TAG,"getCurrentAllLrcText() lrcText="+info.lrcText);
        return info.lrcText;
    }

    /** 各行时间整体延后lrcDelyTime后生成lrc文本
     */
    public String getCurrentAllLrcText( long lrcDelyTime){
        // A zero delay uses the rows directly. Otherwise new rows are built with the delay added,
        // so the stored times stay unchanged and repeated calls do not add up; null rows are left
        // out.
        if(lrcDelyTime == 0){
            LrcManager.LrcManagerInfo info = LrcManager.getInstance().excuteCreateLrcAllByLrcRow(lrcRowList);
            return info.lrcText;
        }else {
            List<LrcRow> list = new ArrayList<>();
            if(lrcRowList != null && lrcRowList.size()>0){
                for(int i=0;i<lrcRowList.size();i++){
                    LrcRow row = lrcRowList.get(i);
                    if(row !=null){
                        LrcRow lrcRow = new LrcRow(row.getRowData(),"",row.getCurrentRowTime()+lrcDelyTime);
                        list.add(lrcRow);
                    }
                }
            }
            LrcManager.LrcManagerInfo info = LrcManager.getInstance().excuteCreateLrcAllByLrcRow(list);
            LogUtils.e(TAG,"getCurrentAllLrcText(delayTime) lrcText="+info.lrcText);
            return info.lrcText;
        }
    }


}
