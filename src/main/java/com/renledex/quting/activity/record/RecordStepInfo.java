/*
 * Carries the settings and produced files of one recording through Android's Parcelable mechanism.
 * Plain getters and setters hold the state; writeToParcel and the CREATOR must write and read the
 * fields in exactly the same order and types, since a Parcel stores values by position and not by
 * name.
 */
package com.renledex.quting.activity.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 录制时的相关产品属性记录
 */
public class RecordStepInfo implements Parcelable{
    /**
     * Identifier of the article being recorded; travels as the second int in the parcel.
     */
    private int recordArticleId;
    private int roleNO;//选择的 音色id
    /**
     * recordType has no getter or setter here; it is assigned only by createFromParcel and is the
     * first value writeToParcel writes.
     */
    private int recordType;/*录制方式*/
    private int recordFor;/*录制类型*/
    private int recordProductStatus;/*录制产品的类别*/
    /**
     * Stored as a plain int with no range check, so any value passes through the parcel unchanged.
     */
    private int recordMode ;//tts | my | local
    private boolean isSpeechStartNeedOn;//语音启动
    private boolean isHeadsetOn;//耳机连接
    /**
     * The time lengths are longs written with writeLong; this class does no unit conversion, so
     * they keep whatever unit callers set.
     */
    private long srcPcmFileTimeLength;//pcm时长
    private String srcPcmFilePath;//pcm文件路径
    private long musicPcmFileTimeLength;//背景音乐时长
    private String musicPcmFilePath;//背景音乐
    /**
     * The mix result has a local path, a URL and an LRC text, each set and parcelled on its own;
     * nothing here keeps them consistent with one another.
     */
    private long mixMp3FileTimeLength;
    private String mixMp3FilePath;// 合成的 内容
    private String mixMp3FileUrl;//合成的 内容
    private String mixLrcText;//LRC

    public int getRecordFor() {
        return recordFor;
    }
    public void setRecordFor(int recordFor) {
        this.recordFor = recordFor;
    }
    public void setRecordMode(int recordMode){
        this.recordMode=recordMode;
    }
    public int getRecordMode(){
        return this.recordMode;
    }
    /**
     * Title, author and content are the first three strings in the parcel, right after the three
     * longs.
     */
    private String recordTitle;//文件标题
    private String recordAuthor;//文件作者
    private String recordContent;//文件内容
    /**
     * recommentHtml and recommentString are the last two strings in the parcel, written string
     * first, the reverse of their declaration order.
     */
    private String recommentHtml;
    private String recommentString;
    private String bgImageUrl;//背景url

    public String getRecommentHtml() {
        return recommentHtml;
    }

    public void setRecommentHtml(String recommentHtml) {
        this.recommentHtml = recommentHtml;
    }

    public String getRecommentString() {
        return recommentString;
    }

    public void setRecommentString(String recommentString) {
        this.recommentString = recommentString;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setSrcPcmFilePath(String path){
        this.srcPcmFilePath=path;
    }
    public void setSrcPcmFileTimeLength(long timeLength){
        this.srcPcmFileTimeLength=timeLength;
    }
    public void setMusicPcmFilePath(String path){
        this.musicPcmFilePath=path;
    }
    public void setMusicPcmFileTimeLength(long timeLength){
        this.musicPcmFileTimeLength=timeLength;
    }
    public void setMixMp3FileUrl(String path){
        this.mixMp3FileUrl=path;
    }
    public String getMixMp3FileUrl(){
        return this.mixMp3FileUrl;
    }
    public void setMixMp3FilePath(String path){
        this.mixMp3FilePath=path;
    }
    public void setMixMp3FileTimeLength(long timeLength){
        this.mixMp3FileTimeLength=timeLength;
    }
    public void setRoleNO(int roleNO){
        this.roleNO=roleNO;
    }
    public int getRoleNO(){
        return this.roleNO;
    }
    public String getSrcPcmFilePath(){
        return srcPcmFilePath;
    }
    public long getSrcPcmFileTimeLength(){
        return srcPcmFileTimeLength;
    }

    public String getMusicPcmFilePath() {
        return musicPcmFilePath;
    }

    public long getMusicPcmFileTimeLength() {
        return musicPcmFileTimeLength;
    }

    public String getMixMp3FilePath(){
        return mixMp3FilePath;
    }
    public String getMixLrcText(){
        return mixLrcText;
    }
    public void setMixLrcText(String lrcText){
        this.mixLrcText=lrcText;
    }
    public long getMixMp3FileTimeLength(){
        return mixMp3FileTimeLength;
    }
    public String getRecordTitle() {
        return recordTitle;
    }

    public String getRecordAuthor() {
        return recordAuthor;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setRecordAuthor(String recordAuthor) {
        this.recordAuthor = recordAuthor;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public boolean isSpeechStartNeedOn() {
        return isSpeechStartNeedOn;
    }

    public boolean isHeadsetOn() {
        return isHeadsetOn;
    }

    public void setSpeechStartNeedOn(boolean speechStartNeedOn) {
        isSpeechStartNeedOn = speechStartNeedOn;
    }

    public void setHeadsetOn(boolean headsetOn) {
        isHeadsetOn = headsetOn;
    }

    public void setRecordArticleId(int recordArticleId) {
        this.recordArticleId = recordArticleId;
    }

    public int getRecordArticleId() {
        return recordArticleId;
    }

    public void setRecordProductStatus(int recordProductStatus) {
        this.recordProductStatus = recordProductStatus;
    }

    public int getRecordProductStatus() {
        return recordProductStatus;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, no file descriptors.
     */
    @Override
    public int describeContents(){
        return 0;
    }
    /**
     * Writes six ints, two booleans encoded as ints, three longs, then eleven strings; a field
     * added here must be added at the same position in createFromParcel, or every later read
     * shifts onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel,int flag){
        parcel.writeInt(recordType);
        parcel.writeInt(recordArticleId);
        parcel.writeInt(recordFor);
        parcel.writeInt(recordProductStatus);
        parcel.writeInt(recordMode);
        parcel.writeInt(roleNO);
        // Booleans go out as 1 or 0 because they are read back with readInt.
        parcel.writeInt(isHeadsetOn?1:0);
        parcel.writeInt(isSpeechStartNeedOn?1:0);
        parcel.writeLong(srcPcmFileTimeLength);
        parcel.writeLong(musicPcmFileTimeLength);
        parcel.writeLong(mixMp3FileTimeLength);
        parcel.writeString(recordTitle);
        parcel.writeString(recordAuthor);
        parcel.writeString(recordContent);
        parcel.writeString(srcPcmFilePath);
        parcel.writeString(musicPcmFilePath);
        parcel.writeString(mixMp3FilePath);
        parcel.writeString(mixMp3FileUrl);
        parcel.writeString(mixLrcText);
        parcel.writeString(bgImageUrl);
        parcel.writeString(recommentString);
        parcel.writeString(recommentHtml);

    }

    /**
     * Rebuilds an instance through the default constructor and assigns the private fields
     * directly, mirroring writeToParcel's order step by step.
     */
    public static final Parcelable.Creator<RecordStepInfo> CREATOR=new Parcelable.Creator<RecordStepInfo>(){
        @Override
        public RecordStepInfo createFromParcel(Parcel parcel){
            RecordStepInfo recordStepInfo=new RecordStepInfo();
            recordStepInfo.recordType =parcel.readInt();
            recordStepInfo.recordArticleId=parcel.readInt();
            recordStepInfo.recordFor =parcel.readInt();
            recordStepInfo.recordProductStatus=parcel.readInt();
            recordStepInfo.recordMode=parcel.readInt();
            recordStepInfo.roleNO=parcel.readInt();
            // Only 1 maps to true, so the 1/0 encoding written above round-trips exactly.
            recordStepInfo.isHeadsetOn =parcel.readInt()==1;
            recordStepInfo.isSpeechStartNeedOn =parcel.readInt()==1;
            recordStepInfo.srcPcmFileTimeLength =parcel.readLong();
            recordStepInfo.musicPcmFileTimeLength=parcel.readLong();
            recordStepInfo.mixMp3FileTimeLength=parcel.readLong();
            recordStepInfo.recordTitle =parcel.readString();
            recordStepInfo.recordAuthor=parcel.readString();
            recordStepInfo.recordContent =parcel.readString();
            recordStepInfo.srcPcmFilePath=parcel.readString();
            recordStepInfo.musicPcmFilePath =parcel.readString();
            recordStepInfo.mixMp3FilePath =parcel.readString();
            recordStepInfo.mixMp3FileUrl =parcel.readString();
            recordStepInfo.mixLrcText=parcel.readString();
            recordStepInfo.bgImageUrl=parcel.readString();
            recordStepInfo.recommentString=parcel.readString();
            recordStepInfo.recommentHtml=parcel.readString();
            return recordStepInfo;
        }
        // Used by the framework to create typed arrays; every entry starts as null.
        @Override
        public RecordStepInfo[] newArray(int size){
            return new RecordStepInfo[size];
        }

    };

}
