/*
 * Holds one analysis result: a start_time, several numeric readings, a symptom, suggest and
 * reasons text for each reading, plus integer series and a list of chart Entry points. Every value
 * sits in a field reachable both directly and through a plain getter and setter, so both paths
 * always see the same value. The int readings default to 0 and the string and list fields to null
 * until assigned, so a 0 alone cannot tell a missing reading from a real zero.
 */
package com.lorretra.health.response.model;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class SingleResult {
	public String         start_time;
	/**
	 * htrate, hrv, bk, spo, arrhythmia, rr and fatigue are each an int paired with three strings,
	 * named by appending symptom, suggest or reasons to the reading's name, for example
	 * htratesymptom, htratesuggest and htratereasons.
	 */
	public int htrate;
	/**
	 * sdbp is the only reading held as an object, carrying sbp and dbp ints, and it stays null
	 * until set, so reading getSdbp().sbp needs a null check first.
	 */
	public sdbp sdbp;
	public int hrv;
	public int bk;
	public int spo;
	/**
	 * This report is a per-result string, separate from the report field on ReportResponse and
	 * BaseAndReportResponse.
	 */
	public String report;
	public String htratesymptom;
	public String sdbpsymptom;
	public String hrvsymptom;
	public String bksymptom;
	public String sposymptom;
	public String htratesuggest;
	public String sdbpsuggest;
	public String hrvsuggest;
	public String bksuggest;
	public String sposuggest;
	public String htratereasons;
	public String sdbpreasons;
	public String hrvreasons;
	public String bkreasons;
	public String sporeasons;
	public int arrhythmia;
	public String arrhythmiasymptom;
	public String arrhythmiasuggest;
	public String arrhythmiareasons;
	/**
	 * errcode has package access while every other field here is public, so code outside this
	 * package reaches it only through getErrcode and setErrcode. SingleResult does not extend
	 * BaseResponse, so this field is unrelated to BaseResponse.errcode despite the shared name.
	 */
	int           errcode;
	public int rr;
	public String rrsymptom;
	public String rrsuggest;
	public String rrreasons;
	/**
	 * Holds Entry points from the charting library in a concrete ArrayList, unlike RRInterval and
	 * PulseWave, which are declared as List.
	 */
	public ArrayList<Entry> FiveRRInterValPoint;

	/**
	 * RRInterval and PulseWave hold boxed Integer values, so an element may be null, and unboxing
	 * a null element into an int throws NullPointerException.
	 */
	public List<Integer> RRInterval;
	public List<Integer> PulseWave;
	public int fatigue;
	public String fatiguesymptom;
	public String fatiguesuggest;
	public String fatiguereasons;

	public int getArrhythmia() {
		return arrhythmia;
	}

	public String getArrhythmiareasons() {
		return arrhythmiareasons;
	}

	public String getArrhythmiasuggest() {
		return arrhythmiasuggest;
	}

	public String getArrhythmiasymptom() {
		return arrhythmiasymptom;
	}

	public int getBk() {
		return bk;
	}

	public String getBkreasons() {
		return bkreasons;
	}

	public String getBksuggest() {
		return bksuggest;
	}

	public String getBksymptom() {
		return bksymptom;
	}

	public int getErrcode() {
		return errcode;
	}

	public int getFatigue() {
		return fatigue;
	}

	public String getFatiguereasons() {
		return fatiguereasons;
	}

	public String getFatiguesuggest() {
		return fatiguesuggest;
	}

	public String getFatiguesymptom() {
		return fatiguesymptom;
	}

	/**
	 * Returns the stored list itself, so changes made through it also change this result.
	 */
	public ArrayList<Entry> getFiveRRInterValPoint() {
		return FiveRRInterValPoint;
	}

	public int getHrv() {
		return hrv;
	}

	public String getHrvreasons() {
		return hrvreasons;
	}

	public String getHrvsuggest() {
		return hrvsuggest;
	}

	public String getHrvsymptom() {
		return hrvsymptom;
	}

	public int getHtrate() {
		return htrate;
	}

	public String getHtratereasons() {
		return htratereasons;
	}

	public String getHtratesuggest() {
		return htratesuggest;
	}

	public String getHtratesymptom() {
		return htratesymptom;
	}

	public List<Integer> getPulseWave() {
		return PulseWave;
	}

	public List<Integer> getRRInterval() {
		return RRInterval;
	}

	public String getReport() {
		return report;
	}

	public int getRr() {
		return rr;
	}

	public String getRrreasons() {
		return rrreasons;
	}

	public String getRrsuggest() {
		return rrsuggest;
	}

	public String getRrsymptom() {
		return rrsymptom;
	}

	/**
	 * Returns the stored sdbp object directly, so writing sbp or dbp through it changes this
	 * result.
	 */
	public sdbp getSdbp() {
		return sdbp;
	}

	public String getSdbpreasons() {
		return sdbpreasons;
	}

	public String getSdbpsuggest() {
		return sdbpsuggest;
	}

	public String getSdbpsymptom() {
		return sdbpsymptom;
	}

	public int getSpo() {
		return spo;
	}

	public String getSporeasons() {
		return sporeasons;
	}

	public String getSposuggest() {
		return sposuggest;
	}

	public String getSposymptom() {
		return sposymptom;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setArrhythmia(int arrhythmia) {
		this.arrhythmia = arrhythmia;
	}

	public void setArrhythmiareasons(String arrhythmiareasons) {
		this.arrhythmiareasons = arrhythmiareasons;
	}

	public void setArrhythmiasuggest(String arrhythmiasuggest) {
		this.arrhythmiasuggest = arrhythmiasuggest;
	}

	public void setArrhythmiasymptom(String arrhythmiasymptom) {
		this.arrhythmiasymptom = arrhythmiasymptom;
	}

	public void setBk(int bk) {
		this.bk = bk;
	}

	public void setBkreasons(String bkreasons) {
		this.bkreasons = bkreasons;
	}

	public void setBksuggest(String bksuggest) {
		this.bksuggest = bksuggest;
	}

	public void setBksymptom(String bksymptom) {
		this.bksymptom = bksymptom;
	}

	/**
	 * This is the only way for code outside the package to set the package-access errcode.
	 */
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public void setFatigue(int fatigue) {
		this.fatigue = fatigue;
	}

	public void setFatiguereasons(String fatiguereasons) {
		this.fatiguereasons = fatiguereasons;
	}

	public void setFatiguesuggest(String fatiguesuggest) {
		this.fatiguesuggest = fatiguesuggest;
	}

	public void setFatiguesymptom(String fatiguesymptom) {
		this.fatiguesymptom = fatiguesymptom;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the field name
	 * does not need this. to avoid being shadowed.
	 */
	public void setFiveRRInterValPoint(ArrayList<Entry> fiveRRInterValPoint) {
		FiveRRInterValPoint = fiveRRInterValPoint;
	}

	public void setHrv(int hrv) {
		this.hrv = hrv;
	}

	public void setHrvreasons(String hrvreasons) {
		this.hrvreasons = hrvreasons;
	}

	public void setHrvsuggest(String hrvsuggest) {
		this.hrvsuggest = hrvsuggest;
	}

	public void setHrvsymptom(String hrvsymptom) {
		this.hrvsymptom = hrvsymptom;
	}

	public void setHtrate(int htrate) {
		this.htrate = htrate;
	}

	public void setHtratereasons(String htratereasons) {
		this.htratereasons = htratereasons;
	}

	public void setHtratesuggest(String htratesuggest) {
		this.htratesuggest = htratesuggest;
	}

	public void setHtratesymptom(String htratesymptom) {
		this.htratesymptom = htratesymptom;
	}

	/**
	 * Stores the caller's list by reference, so later edits to that list show up in this result.
	 */
	public void setPulseWave(List<Integer> pulseWave) {
		PulseWave = pulseWave;
	}

	/**
	 * Like the other list setters, this one assigns by reference, and the parameter's lowercase
	 * first letter keeps it from shadowing the field.
	 */
	public void setRRInterval(List<Integer> rRInterval) {
		RRInterval = rRInterval;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public void setRr(int rr) {
		this.rr = rr;
	}

	public void setRrreasons(String rrreasons) {
		this.rrreasons = rrreasons;
	}

	public void setRrsuggest(String rrsuggest) {
		this.rrsuggest = rrsuggest;
	}

	public void setRrsymptom(String rrsymptom) {
		this.rrsymptom = rrsymptom;
	}

	/**
	 * The parameter has the same name as the field, so this.sdbp is required, because without it
	 * the assignment would write the parameter to itself.
	 */
	public void setSdbp(sdbp sdbp) {
		this.sdbp = sdbp;
	}

	public void setSdbpreasons(String sdbpreasons) {
		this.sdbpreasons = sdbpreasons;
	}

	public void setSdbpsuggest(String sdbpsuggest) {
		this.sdbpsuggest = sdbpsuggest;
	}

	public void setSdbpsymptom(String sdbpsymptom) {
		this.sdbpsymptom = sdbpsymptom;
	}

	public void setSpo(int spo) {
		this.spo = spo;
	}

	public void setSporeasons(String sporeasons) {
		this.sporeasons = sporeasons;
	}

	public void setSposuggest(String sposuggest) {
		this.sposuggest = sposuggest;
	}

	public void setSposymptom(String sposymptom) {
		this.sposymptom = sposymptom;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

}
