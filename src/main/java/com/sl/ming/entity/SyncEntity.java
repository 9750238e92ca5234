package com.sl.ming.entity;

public class SyncEntity {

	private String bus_scale_modify_time;
	private String det_modify_time;
	private String bte_modify_time;

	public String getBus_scale_modify_time() {
		return bus_scale_modify_time;
	}

	public void setBus_scale_modify_time(String bus_scale_modify_time) {
		this.bus_scale_modify_time = bus_scale_modify_time;
	}

	public String getDet_modify_time() {
		return det_modify_time;
	}

	public void setDet_modify_time(String det_modify_time) {
		this.det_modify_time = det_modify_time;
	}

	public String getBte_modify_time() {
		return bte_modify_time;
	}

	public void setBte_modify_time(String bte_modify_time) {
		this.bte_modify_time = bte_modify_time;
	}
}
