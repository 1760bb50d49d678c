/*
 * Holds a fixed, in-memory catalog of text-to-speech voice roles and maps between a role number
 * and the role details that SpeechManagerCache keeps as the current selection. The catalog is
 * built once by initAllRoles and kept in a static list that all lookups read through getAllRoles.
 * Lookups by number scan the list in insertion order and fall back to the first entry when nothing
 * matches, so a stale or unknown number in the cache still yields a usable role. Selecting a role
 * writes its number, engine type and engine name into the cache, and later reads of the current
 * role go back through the cache number. getRolesByType filters the same list by a type bit mask,
 * or by language when asked for type 16.
 */
package com.renledex.quting.manager.tts.data;

import com.renledex.quting.R;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManagerCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance; all state that matters lives in the static catalog list and in
 * SpeechManagerCache, not in instance fields.
 */
public class TtsRoleData {
    /**
     * Set once by getInstance and never cleared, so the first call decides the instance for the
     * rest of the process.
     */
    private static TtsRoleData mInstance;

    /**
     * Filling the static listAll here means the catalog exists as soon as the instance does,
     * before any lookup runs.
     */
    private TtsRoleData(){
        listAll = initAllRoles();
    }
    /**
     * The outer null check skips the lock once the instance exists; the inner check, made while
     * holding the class lock, stops a caller that waited on the lock from building a second
     * instance after the first one was set.
     */
    public static TtsRoleData getInstance(){
        if(mInstance == null){
            synchronized (TtsRoleData.class) {
                if (mInstance == null) {
                    mInstance = new TtsRoleData();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static even though the instance constructor fills it, so every reader shares one list;
     * getAllRoles rebuilds it if it is found null or empty.
     */
    private static List<TtsRoleInfo> listAll;
    /**
     * Returns the shared list itself rather than a copy, so any add, remove or setter call a
     * caller makes on it or its entries is seen by every later lookup. A rebuild happens only when
     * the list is null or has been emptied, because initAllRoles always returns a non-empty list.
     */
    public List<TtsRoleInfo> getAllRoles(){
        if(listAll != null && listAll.size() > 0) return listAll;
        listAll = initAllRoles();
        return listAll;
    }
    /**
     * Passes the cache value through unchecked, so the number may name no catalog role, for
     * example 0 after the "more" entry was stored; getCurrentTtsRoleInfo resolves such numbers to
     * the fallback role.
     */
    public int getCurrentTtsRoleNO(){
        return SpeechManagerCache.getInstance().getCurrentWebRoleNO();
    }

    /**
     * Reads the current number from the cache, then does the same linear search as
     * getTtsRoleInfoByNo. It never returns null: a cached number of 30, which no entry uses,
     * yields the first entry, role 1.
     */
    public TtsRoleInfo getCurrentTtsRoleInfo(){
        int roleNo = SpeechManagerCache.getInstance().getCurrentWebRoleNO();
        List<TtsRoleInfo> roleList = getAllRoles();
        // Default result before the search; get(0) cannot fail here because getAllRoles never
        // hands back an empty list.
        TtsRoleInfo roleInfo = roleList.get(0);
        // The loop stops at the first role whose number matches; each role has its own number.
        for(TtsRoleInfo role : roleList){
            if(role.getRoleNO() == roleNo){
                roleInfo = role;
                break;
            }
        }
        return roleInfo;
    }
    /**
     * Linear search by role number with role 1 as the fallback. Example: 45 is found partway
     * through the English block and returned; 0 or 99 match nothing and return role 1, so callers
     * cannot tell a miss from a real request for role 1.
     */
    public TtsRoleInfo getTtsRoleInfoByNo(int roleNo){
        List<TtsRoleInfo> roleList = getAllRoles();
        TtsRoleInfo roleInfo = roleList.get(0);
        for(TtsRoleInfo role : roleList){
            if(role.getRoleNO() == roleNo){
                roleInfo = role;
                break;
            }
        }
        return roleInfo;
    }
    /**
     * Resolves the number with the same fallback rule and then stores the result as current.
     * Example: calling it with 99 stores role 1, so the cache afterwards holds 1, not 99, and the
     * returned object is the one actually stored.
     */
    public TtsRoleInfo setCurrentTtsRoleInfo(int roleNo){
        List<TtsRoleInfo> roleList = getAllRoles();
        TtsRoleInfo roleInfo = roleList.get(0);
        for(TtsRoleInfo role : roleList){
            if(role.getRoleNO() == roleNo){
                roleInfo = role;
                break;
            }
        }
        // The fallback entry is stored as well, which keeps the cached number, engine type and
        // engine name always describing one real catalog role when this overload is used.
        setCurrentTtsRoleInfo(roleInfo);
        return roleInfo;
    }
    /**
     * Copies the three values the speech side reads from the cache. They are written together from
     * one object so the number, engine type and engine name in the cache belong to the same role.
     */
    public void setCurrentTtsRoleInfo(TtsRoleInfo roleData){
        // A null role leaves the cache unchanged instead of clearing it.
        if(roleData != null) {
            // The number is written first; any role object is accepted, including one from
            // getMoreRoleInfo, whose number 0 later resolves to role 1 on lookup while the engine
            // values stay as stored.
            SpeechManagerCache.getInstance().setCurrentWebRoleNO(roleData.getRoleNO());
            SpeechManagerCache.getInstance().setCurrentTtsRoleEngineType(roleData.getRoleEngineType());
            SpeechManagerCache.getInstance().setCurrentWebRoleEngineName(roleData.getRoleEngineName());
        }
    }
    /**
     * Returns a new list holding the matching catalog entries in catalog order, not number order.
     * The entries are the shared objects, so adding to or removing from the result leaves the
     * catalog alone, but changing an entry does not. A roleType of 0 matches nothing and gives an
     * empty list.
     */
    public List<TtsRoleInfo> getRolesByType(int roleType){
        List<TtsRoleInfo> listAll = getAllRoles();
        List<TtsRoleInfo> listByType = new ArrayList<>();
        if(listAll != null && listAll.size() > 0) {
            for (TtsRoleInfo role : listAll) {
                // type 16 selects by language instead of by type bit
                if(roleType == 16){
                    // Language 3 picks roles across several type groups, for example the type 64
                    // roles 48 and 53 and the type 32 roles 51 and 54, while every language 1 and
                    // 2 role is left out.
                    if(role != null && role.getRoleLanguage() == 3){
                        listByType.add(role);
                    }
                    // Skips the bit test below, so a type 16 request never mixes language matches
                    // with bit matches; no catalog role carries bit 16, so a bit test alone would
                    // return nothing.
                    continue;
                }
                // Any shared bit counts as a match. Example: roleType 4 matches types 4 and 5 (5 &
                // 4 = 4) but not 8 or 9; roleType 1 matches only types 5 and 9, which are roles 1,
                // 2, 3, 11, 12 and 13; roleType 12 matches 4, 5, 8 and 9 together.
                if (role != null && (role.getRoleType() & roleType) > 0) {
                    listByType.add(role);
                }
            }
        }
        return listByType;
    }
    /**
     * Builds a fresh placeholder entry on each call, so two calls never return the same object. It
     * is not part of the catalog, so number lookups and getRolesByType never return it.
     */
    public TtsRoleInfo getMoreRoleInfo(){
        TtsRoleInfo role = new TtsRoleInfo();
        // Number 0 is used by no catalog role, so looking it up falls back to role 1.
        role.setRoleNO(0);
        role.setRoleName("更多");
        role.setRoleHeadRId(R.mipmap.man_more);
        role.setRoleEngineName("0");
        role.setRoleEngineType(1);
        // Bit 2048 is set on no catalog role, so a getRolesByType mask containing only this bit
        // returns an empty list.
        role.setRoleType(2048);

        role.setRoleIntroduceTrait("更多");
        return role;
    }
    /**
     * Builds the fixed role catalog. Position matters: the first entry (role 1) is the fallback
     * for every failed number lookup. Role numbers are not contiguous, and each is used once.
     * Engine type 1 entries use short numeric engine names, while engine type 2 entries use voice
     * names. The type values used here are 4, 5, 8, 9, 32, 64 and 128. Language is 1, 2 or 3, and
     * getRolesByType special-cases only 3.
     */
    private List<TtsRoleInfo> initAllRoles(){
        // This local shadows the static field of the same name; the caller assigns the returned
        // list to the field.
        List<TtsRoleInfo> listAll = new ArrayList<>();
        TtsRoleInfo role = new TtsRoleInfo();
        role.setRoleNO(1);
        role.setRoleName("度娘");
        role.setRoleHeadRId(R.mipmap.woman_1);
        role.setRoleEngineName("0");
        role.setRoleEngineType(1);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(5);

        role.setRoleIntroduceTrait("自然大方，知性温和");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播度娘，我可以朗读中文也可以朗读英文，我的声音听起来很自然，知性温和，富有感情。很多人喜欢我的发音，你来试试吧！");
        listAll.add(role);

        // A new object is needed before each block because the same variable is reused; setting
        // fields without it would overwrite the role just added, since the list holds the object,
        // not a copy.
        role = new TtsRoleInfo();
        role.setRoleNO(2);
        role.setRoleName("度哥");
        role.setRoleHeadRId(R.mipmap.man_1);
        role.setRoleEngineName("1");
        role.setRoleEngineType(1);
        role.setRoleLanguage(3);
        role.setRoleSex(1);
        role.setRoleType(9);

        role.setRoleIntroduceTrait("有磁性，大众喜爱");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播度哥，我可以朗读中文也可以朗读英文，我的声音听起来很自然，有男人磁性声音。很多人喜欢我的发音，你来试试吧！");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(3);
        role.setRoleName("逍遥");
        role.setRoleHeadRId(R.mipmap.man_2);
        role.setRoleEngineName("3");
        role.setRoleEngineType(1);
        role.setRoleLanguage(3);
        role.setRoleSex(1);
        role.setRoleType(9);

        role.setRoleIntroduceTrait("情感男声，适合谈心");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播逍遥，我可以朗读中文也可以朗读英文，我的声音听起来很自然，重情感，有爱心。很多人喜欢我的发音，你来试试吧！");

        listAll.add(role);

        // Type 128 appears here on an engine type 1 role and again later on roles 33 to 37, so a
        // type 128 filter returns role 4 first and then those five.
        role = new TtsRoleInfo();
        role.setRoleNO(4);
        role.setRoleName("丫丫");
        role.setRoleHeadRId(R.mipmap.child_1);
        role.setRoleEngineName("4");
        role.setRoleEngineType(1);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        // 128 shares no bit with 4, 5, 8 or 9, so this role is not returned for those masks.
        role.setRoleType(128);

        role.setRoleIntroduceTrait("可爱女童，明亮悦耳");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播丫丫，我可以朗读中文也可以朗读英文，我的声音听起来明亮悦耳，又很有特色，用户使用后都给了很高的评价。都快来体验一下吧！");

        listAll.add(role);

        // From here on every entry uses engine type 2, and its engine name is a word, not a digit
        // string like those of roles 1 to 4.
        role = new TtsRoleInfo();
        role.setRoleNO(11);
        role.setRoleName("小云");
        role.setRoleHeadRId(R.mipmap.woman_2);
        role.setRoleEngineName("Xiaoyun");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(5);

        role.setRoleIntroduceTrait("语音自然，知性温和");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播小云，我可以朗读中文也可以朗读英文，我的声音听起来很自然，知性温和，富有感情，感染力强，越来越多的用户选择我，你也来加入吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(12);
        role.setRoleName("小刚");
        role.setRoleHeadRId(R.mipmap.man_3);
        role.setRoleEngineName("Xiaogang");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(1);
        role.setRoleType(9);

        role.setRoleIntroduceTrait("朗读温润，感染力强");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播小刚，我可以朗读中文也可以朗读英文，我的声音感染力强流畅性高，情绪表达到位，满足你们的高端需求，快来体验一下吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(13);
        role.setRoleName("若兮");
        role.setRoleHeadRId(R.mipmap.woman_3);
        role.setRoleEngineName("Ruoxi");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(5);

        role.setRoleIntroduceTrait("说话温柔，亲切随和");
        role.setRoleIntroduceText("大家好，我是13号朗读主播若兮，我可以朗读中文也可以朗读英文，我的声音温柔亲切，大家都说我的声音感情充沛，打动人心，快来选我合成吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(14);
        role.setRoleName("思琪");
        role.setRoleHeadRId(R.mipmap.woman_4);
        role.setRoleEngineName("Siqi");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        // Type 4 without bit 1, unlike roles 1, 11 and 13 (type 5), so a mask of 1 skips this role
        // while a mask of 4 includes it.
        role.setRoleType(4);

        role.setRoleIntroduceTrait("柔美，知性");
        role.setRoleIntroduceText("大家好，我是14号朗读主播思琪，我可以朗读中文也可以朗读英文，我的声音甜美柔和，听起来显得很知性，让我帮你朗读一篇文章试试吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(15);
        role.setRoleName("思佳");
        role.setRoleHeadRId(R.mipmap.woman_5);
        role.setRoleEngineName("Sijia");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("朗读自然，温婉随和");
        role.setRoleIntroduceText("大家好，我是15号朗读主播思佳，我可以朗读中文也可以朗读英文，我的声音听起来很自然，温婉随和，深受用户喜爱，快来试试吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(16);
        role.setRoleName("思诚");
        role.setRoleHeadRId(R.mipmap.man_4);
        role.setRoleEngineName("Sicheng");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(1);
        // Type 8 without bit 1, so a mask of 8 returns this role alongside the type 9 roles, but a
        // mask of 1 does not.
        role.setRoleType(8);

        role.setRoleIntroduceTrait("温润大气，成熟");
        role.setRoleIntroduceText("大家好，我是16号朗读主播思诚，我可以朗读中文也可以朗读英文，大家都说我的声音温润大气，辨识度高，导入文本来体验吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(17);
        role.setRoleName("艾琪");
        role.setRoleHeadRId(R.mipmap.woman_6);
        role.setRoleEngineName("Aiqi");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("温柔轻松，年轻活力");
        role.setRoleIntroduceText("大家好，我是16号朗读主播艾琪，支持中英文混合场景，我的声音听起来轻松舒适，年轻活力。快来体验一下吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(18);
        role.setRoleName("艾佳");
        role.setRoleHeadRId(R.mipmap.woman_7);
        role.setRoleEngineName("Aijia");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("温柔亲切，自然动听");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾佳，支持中英文混合场景，我的声音听起来温柔亲切，自然动听。快来试试我的声音吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(19);
        role.setRoleName("艾诚");
        role.setRoleHeadRId(R.mipmap.man_5);
        role.setRoleEngineName("Aicheng");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(1);
        role.setRoleType(8);

        role.setRoleIntroduceTrait("年轻时尚，自然磁性");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾诚，支持中英文混合场景，我的声音听起来年轻时尚自然磁性。快来试试我的声音吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(20);
        role.setRoleName("艾达");
        role.setRoleHeadRId(R.mipmap.man_6);
        role.setRoleEngineName("Aida");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(1);
        role.setRoleType(8);

        role.setRoleIntroduceTrait("大气稳重，品质沉稳");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾达，支持中英文混合场景，我的声音听起来大气稳重，品质沉稳。快来体验一下吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(21);
        role.setRoleName("宁儿");
        role.setRoleHeadRId(R.mipmap.woman_8);
        role.setRoleEngineName("Ninger");
        role.setRoleEngineType(2);
        // Language 1 keeps this role out of the type 16 result even though its type 4 puts it in
        // the mask-4 result.
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("可爱甜美，动听美妙");
        role.setRoleIntroduceText("大家好，我是宁儿。可爱甜美动听美妙是很多用户对我的评价，我合成的语音发音地道，听起来流畅舒服。很多用户用我完成作品，你也快来试试吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(22);
        role.setRoleName("瑞琳");
        role.setRoleHeadRId(R.mipmap.woman_9);
        role.setRoleEngineName("Ruilin");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("大方自然，悠扬婉转");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播瑞琳。我的声音听起来大方自然，悠扬婉转，快来试试我的声音吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(23);
        role.setRoleName("思悦");
        role.setRoleHeadRId(R.mipmap.woman_10);
        role.setRoleEngineName("Siyue");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("明亮悦耳，悠扬婉转");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播思悦。我既可以朗读中文也可以朗读英文，我的声音温婉动人明亮悦耳，用户用后都给了我很高的评价。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(24);
        role.setRoleName("艾雅");
        role.setRoleHeadRId(R.mipmap.woman_11);
        role.setRoleEngineName("Aiya");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("典雅大方，悦耳动听");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾雅。我既可以朗读中文也可以朗读英文，我的声音听起来典雅大方，悦耳动听，快来体验一下吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(25);
        role.setRoleName("艾夏");
        role.setRoleHeadRId(R.mipmap.woman_12);
        role.setRoleEngineName("Aixia");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("亲切温和，温润纯净");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾夏。我既可以朗读中文也可以朗读英文，我的声音听起来亲切温和，温润纯净，快来体验一下吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(26);
        role.setRoleName("艾美");
        role.setRoleHeadRId(R.mipmap.woman_13);
        role.setRoleEngineName("Aimei");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("声音甜美，婉转悦耳");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾美。我既可以朗读中文也可以朗读英文，我的声音甜美婉转悦耳，快来体验一下吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(27);
        role.setRoleName("艾悦");
        role.setRoleHeadRId(R.mipmap.woman_15);
        role.setRoleEngineName("Aiyue");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("亲切自然，字正腔圆");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾悦。我既可以朗读中文也可以朗读英文，我的声音听起来亲切自然，字正腔圆，快来体验一下吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(28);
        role.setRoleName("艾婧");
        role.setRoleHeadRId(R.mipmap.woman_16);
        role.setRoleEngineName("Aijing");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("力量干练，温和大气");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾婧。我既可以朗读中文也可以朗读英文，我的声音听起来力量干练，温和大气，快来试试我的声音吧。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(29);
        role.setRoleName("小美");
        role.setRoleHeadRId(R.mipmap.woman_17);
        // Engine name follows the role name, as for the other engine type 2 roles.
        role.setRoleEngineName("Xiaomei");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("声音甜美，利落干脆");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播小美。我既可以朗读中文也可以朗读英文。声音甜美，利落干脆是大众对我的评价，希望你们能够喜欢我的声音。");
        listAll.add(role);

        // Numbering jumps from 29 to 32 here; lookups of 30 or 31 therefore fall back to role 1.
        role = new TtsRoleInfo();
        role.setRoleNO(32);
        role.setRoleName("思婧");
        role.setRoleHeadRId(R.mipmap.woman_18);
        role.setRoleEngineName("Sijing");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("干脆利落，成熟知性");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播思婧。我的声音干脆利落，成熟知性，发音标准，堪比真人朗读。快来试一试吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(33);
        role.setRoleName("思彤");
        role.setRoleHeadRId(R.mipmap.child_2);
        role.setRoleEngineName("Sitong");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(128);

        role.setRoleIntroduceTrait("童声，温馨悦耳");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播思彤。我的声音清澈嘹亮纯净，青春有活力，吐字可标准啦。快来用我的声音朗读吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(34);
        role.setRoleName("小北");
        role.setRoleHeadRId(R.mipmap.child_3);
        role.setRoleEngineName("Xiaobei");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(128);

        role.setRoleIntroduceTrait("童声，甜美柔和");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播小北。我的声音很动听，自然亲切，甜美柔和，富有情感。我很注意发音，以求声音自然。");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(35);
        role.setRoleName("艾彤");
        role.setRoleHeadRId(R.mipmap.child_4);
        role.setRoleEngineName("Aitong");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(128);

        role.setRoleIntroduceTrait("童声，活泼欢快");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾彤。我的声音听起来活泼欢快，天真烂漫，快来体验一下吧！");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(36);
        role.setRoleName("艾薇");
        role.setRoleHeadRId(R.mipmap.child_5);
        role.setRoleEngineName("Aiwei");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(128);

        role.setRoleIntroduceTrait("萝莉女童，甜美机灵");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾薇。我的声音听起来很甜美，可爱机灵，快来体验一下吧！");
        listAll.add(role);


        role = new TtsRoleInfo();
        role.setRoleNO(37);
        role.setRoleName("艾宝");
        role.setRoleHeadRId(R.mipmap.child_6);
        role.setRoleEngineName("Aibao");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(128);

        role.setRoleIntroduceTrait("萝莉女童，伶俐可爱");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾宝。我的声音听起来伶俐可爱，字正腔圆，快来体验一下吧！");
        listAll.add(role);


        role = new TtsRoleInfo();
        role.setRoleNO(38);
        role.setRoleName("艾雨");
        role.setRoleHeadRId(R.mipmap.woman_14);
        role.setRoleEngineName("Aiyu");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(4);

        role.setRoleIntroduceTrait("优雅柔和，自然大方");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾雨。我既可以朗读中文也可以朗读英文，我的声音听起来优雅柔和，自然大方，快来体验一下吧。");
        listAll.add(role);

        // Built in its own variable instead of reusing role, with the same fields as the other
        // entries; the variable name plays no part in lookups.
        TtsRoleInfo roleKedaAdult = new TtsRoleInfo();
        roleKedaAdult.setRoleNO(41);
        roleKedaAdult.setRoleName("Harry");
        roleKedaAdult.setRoleEngineType(2);
        roleKedaAdult.setRoleLanguage(2);
        roleKedaAdult.setRoleEngineName("Harry");
        roleKedaAdult.setRoleHeadRId(R.mipmap.man_7);
        roleKedaAdult.setRoleSex(1);
        roleKedaAdult.setRoleType(64);

        roleKedaAdult.setRoleIntroduceTrait("英音男声, 温润地道");
        roleKedaAdult.setRoleIntroduceText("Hello everyone. I am your anchor Harry.");
        listAll.add(roleKedaAdult);

        // Same pattern as the entry above, again in a separate variable; the list only sees the
        // object added.
        TtsRoleInfo roleKedaEnglish1 = new TtsRoleInfo();
        roleKedaEnglish1.setRoleNO(42);
        roleKedaEnglish1.setRoleName("Abby");
        roleKedaEnglish1.setRoleEngineType(2);
        roleKedaEnglish1.setRoleLanguage(2);
        roleKedaEnglish1.setRoleEngineName("Abby");
        roleKedaEnglish1.setRoleHeadRId(R.mipmap.woman_19);
        roleKedaEnglish1.setRoleSex(2);
        roleKedaEnglish1.setRoleType(64);

        roleKedaEnglish1.setRoleIntroduceTrait("美音女声, 温润大气");
        roleKedaEnglish1.setRoleIntroduceText("Hello everyone. I am your anchor Abby.");
        listAll.add(roleKedaEnglish1);

        // Back to reusing role for the rest of the type 64 block, which covers numbers 40 to 50
        // and 53.
        role = new TtsRoleInfo();
        role.setRoleNO(43);
        role.setRoleName("Andy");
        role.setRoleHeadRId(R.mipmap.man_8);
        role.setRoleEngineName("Andy");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(1);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("美音男声, 自然流畅");
        role.setRoleIntroduceText("Hello everyone. I am your anchor Andy.");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(44);
        role.setRoleName("Eric");
        role.setRoleHeadRId(R.mipmap.man_9);
        role.setRoleEngineName("Eric");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(1);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("英音男声, 浑厚磁性");
        role.setRoleIntroduceText("Hello everyone. I am your anchor Eric.");
        listAll.add(role);

        // Added before role 45, so catalog and filter results in this block follow insertion
        // order, not numeric order; a number search finds it wherever it sits.
        role = new TtsRoleInfo();
        role.setRoleNO(49);
        role.setRoleName("Emily");
        role.setRoleHeadRId(R.mipmap.woman_20);
        role.setRoleEngineName("Emily");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(2);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("英音女声, 轻松自然");
        role.setRoleIntroduceText("Hello everyone. I am your anchor Emily.");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(45);
        role.setRoleName("Luna");
        role.setRoleHeadRId(R.mipmap.woman_21);
        role.setRoleEngineName("Luna");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(2);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("英音女声, 大气稳重");
        role.setRoleIntroduceText("Hello everyone. I am your anchor Luna.");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(50);
        role.setRoleName("Luca");
        role.setRoleHeadRId(R.mipmap.woman_22);
        role.setRoleEngineName("Luca");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(2);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("英音男声, 沉稳时尚");
        role.setRoleIntroduceText("Hello everyone. I am your anchor Luca. Welcome to my role as your anchor!");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(46);
        role.setRoleName("Wendy");
        role.setRoleHeadRId(R.mipmap.woman_23);
        role.setRoleEngineName("Wendy");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(2);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("英音女声, 甜美柔和");
        role.setRoleIntroduceText("Hello everyone. I am your anchor Wendy. Welcome to my role as your anchor!");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(47);
        role.setRoleName("William");
        role.setRoleHeadRId(R.mipmap.man_10);
        role.setRoleEngineName("William");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(1);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("英音男声, 成熟稳重");
        role.setRoleIntroduceText("Hello everyone. I am your anchor William. Welcome to my role as your anchor!");
        listAll.add(role);

        // Number 40 comes after 47 in the list; this changes display order in filtered results but
        // not number lookups.
        role = new TtsRoleInfo();
        role.setRoleNO(40);
        role.setRoleName("Olivia");
        role.setRoleHeadRId(R.mipmap.woman_24);
        role.setRoleEngineName("Olivia");
        role.setRoleEngineType(2);
        role.setRoleLanguage(2);
        role.setRoleSex(2);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("英音女声, 温暖深情");
        role.setRoleIntroduceText("Hello everyone. I am your anchor Olivia. Welcome to my role as your anchor!");
        listAll.add(role);

        // Language 3 on a type 64 role, so it appears both in the mask-64 result and in the type
        // 16 language result.
        role = new TtsRoleInfo();
        role.setRoleNO(48);
        role.setRoleName("Lydia");
        role.setRoleHeadRId(R.mipmap.woman_25);
        role.setRoleEngineName("Lydia");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("美中双语, 亲切自然");
        role.setRoleIntroduceText("Hello Lydia. I am your anchor Lydia. Welcome to my role as your anchor!");
        listAll.add(role);


        // Number 53 is inserted ahead of 51 and 52, keeping it next to the other type 64 roles in
        // filter results.
        role = new TtsRoleInfo();
        role.setRoleNO(53);
        role.setRoleName("艾硕");
        role.setRoleHeadRId(R.mipmap.woman_26);
        role.setRoleEngineName("Aishuo");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(64);

        role.setRoleIntroduceTrait("自然男声, 亲切自然");
        role.setRoleIntroduceText("Hello Lydia. I am your anchor Aishuo. Welcome to my role as your anchor!");
        listAll.add(role);

        // Start of the type 32 block, roles 51 to 57; only 51 and 54 have language 3 and so also
        // appear in the type 16 result.
        role = new TtsRoleInfo();
        role.setRoleNO(51);
        role.setRoleName("姗姗");
        role.setRoleHeadRId(R.mipmap.woman_27);
        role.setRoleEngineName("Shanshan");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(32);

        role.setRoleIntroduceTrait("粤语女声, 自然亲切");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播姗姗。我的声音亲切温和。快来试一下吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(52);
        role.setRoleName("艾娜");
        role.setRoleHeadRId(R.mipmap.woman_28);
        role.setRoleEngineName("Aina");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(32);

        role.setRoleIntroduceTrait("浙普女声，亲切温和");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播艾娜。我是浙普女生，亲切温和。快来体验一下吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(54);
        role.setRoleName("小玥");
        role.setRoleHeadRId(R.mipmap.woman_29);
        role.setRoleEngineName("Xiaoyue");
        role.setRoleEngineType(2);
        role.setRoleLanguage(3);
        role.setRoleSex(2);
        role.setRoleType(32);

        role.setRoleIntroduceTrait("川话女声，有感染力");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播小玥。我的声音自然亲切，富有感染力，四川话发音标准地道。喜欢我的声音的朋友，都来试一试哦！");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(55);
        role.setRoleName("青青");
        // Same head image as roles 54 and 56; only the number and engine values tell these three
        // apart in lookups.
        role.setRoleHeadRId(R.mipmap.woman_29);
        role.setRoleEngineName("Qingqing");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(32);

        role.setRoleIntroduceTrait("台湾女声，甜美亲切");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播青青。我是台湾话女生，声音甜美亲切，吐字发音很标准，都快来体验一下吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(56);
        role.setRoleName("翠姐");
        role.setRoleHeadRId(R.mipmap.woman_29);
        role.setRoleEngineName("Cuijie");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(2);
        role.setRoleType(32);

        role.setRoleIntroduceTrait("东北话女声，亲切豪爽");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播翠姐。我是东北话女生，声音亲切豪爽，快来体验一下吧");
        listAll.add(role);

        role = new TtsRoleInfo();
        role.setRoleNO(57);
        role.setRoleName("小泽");
        role.setRoleHeadRId(R.mipmap.man_11);
        role.setRoleEngineName("Xiaoze");
        role.setRoleEngineType(2);
        role.setRoleLanguage(1);
        role.setRoleSex(1);
        role.setRoleType(32);

        role.setRoleIntroduceTrait("湖南男音，严肃认真");
        role.setRoleIntroduceText("大家好，我是你们的朗读主播小泽。我是湖南重口音男生，声音能够吸引别人的注意力，快来体验一下吧");
        listAll.add(role);

        // Returned list is non-empty with role 1 at index 0, which the constructor and getAllRoles
        // rely on for the fallback in every lookup by number.
        return listAll;
    }
}
