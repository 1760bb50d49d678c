package com.renledex.quting.manager.tts.info;

/**
 * Holds the payload object of a recognition reply; the sample below shows its shape.
 */
public class AliRecordRecogResultInfo {
    public AliRecordRecogResultInfoPayload payload;

//    "payload": {
//        "index": 1,
//                "time": 480,
//                "begin_time": 0,
//                "confidence": 0,
//                "stash_result": {
//            "sentenceId": 0,
//                    "beginTime": 0,
//                    "text": "流泪",
//                    "currentTime": 480
//        },
//        "result": "",
//                "gender": ""
//    }
}
