/*
 * Holds one API call's outcome: status 1 means a JSON body arrived, and isSuccess then reads that
 * body's success flag, copying its msg into the message when the flag is false.
 */
package com.tellera.liangpingou.api;

import com.tellera.liangpingou.app.Logger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
	private int status;
	private String message;
	private JSONObject data;
	private Date date;

	public ApiResult() {
		
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}


	/**
	 * Returns false for any status other than 1, and also when the success or msg key is missing
	 * from data.
	 */
	public boolean isSuccess() {
		boolean success = false;
		
		if(status == 1) {
			try {
				success = getData().getBoolean("success");
				if(!success) {
					//提取错误信息
					setMessage(getData().getString("msg"));
				}
			} catch (JSONException e) {
				Logger.logException(e);
				e.printStackTrace();
			}
		}
		
		return success;
	}
	
	public JSONObject getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}



}
