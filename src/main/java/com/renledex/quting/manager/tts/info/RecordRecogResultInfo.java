package com.renledex.quting.manager.tts.info;

/**
 * Field names match the JSON keys of the sample reply, so they keep the underscore style.
 */
public class RecordRecogResultInfo {
/*
{
	"error": 0,
	"log_id": 8349775979055588047,
	"result_type": "final_result",
	"duration": 10610,
	"best_result": "流泪",
	"results_recognition": ["流泪", "留对"],
	"origin_result": {}
}*/
    public int error;
    public long duration;
    public String result_type;
    public String[] results_recognition;
    public String best_result;
    public String origin_result;
}
