/*
 * Holds one set of patient statistics as plain fields: four summary counts kept as strings, and
 * six lists of daily, monthly, disease, special-disease, referral and inpatient rows. Each field
 * is written only by its setter and read back only by its getter, with nothing computed, checked
 * or copied in between. A getter therefore returns null until its setter has run, and a list
 * getter returns the same list reference that was set.
 */
package unnamed;

import java.util.List;

/**
 * Puskesmas patient statistics: summary counts and the daily, monthly and disease lists.
 */
public class PatientStatistics {

    /**
     * The counts are held as the strings given, not as numbers, so a caller doing arithmetic must
     * parse them and handle text that is not numeric.
     */
    private String puskesmasCount;
    private String todayCount;
    private String monthCount;
    private String yearCount;
    private List<DailyCount> daily;
    private List<MonthlyCount> monthly;
    private List<DailyDisease> dailyDisease;
    private List<SpecialDisease> specialDiseases;
    private List<ReferralMonthly> referrals;
    private List<InpatientMonthly> inpatients;

    public void setPuskesmasCount(String puskesmasCount) {
        this.puskesmasCount = puskesmasCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public void setMonthCount(String monthCount) {
        this.monthCount = monthCount;
    }

    public void setYearCount(String yearCount) {
        this.yearCount = yearCount;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getDaily; each list setter in this class behaves the same way.
     */
    public void setDaily(List<DailyCount> daily) {
        this.daily = daily;
    }

    public void setMonthly(List<MonthlyCount> monthly) {
        this.monthly = monthly;
    }

    public void setDailyDisease(List<DailyDisease> dailyDisease) {
        this.dailyDisease = dailyDisease;
    }

    public void setSpecialDiseases(List<SpecialDisease> specialDiseases) {
        this.specialDiseases = specialDiseases;
    }

    public void setReferrals(List<ReferralMonthly> referrals) {
        this.referrals = referrals;
    }

    public void setInpatients(List<InpatientMonthly> inpatients) {
        this.inpatients = inpatients;
    }

    public String getPuskesmasCount() {
        return puskesmasCount;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public String getMonthCount() {
        return monthCount;
    }

    public String getYearCount() {
        return yearCount;
    }

    public List<DailyCount> getDaily() {
        return daily;
    }

    public List<MonthlyCount> getMonthly() {
        return monthly;
    }

    public List<DailyDisease> getDailyDisease() {
        return dailyDisease;
    }

    public List<SpecialDisease> getSpecialDiseases() {
        return specialDiseases;
    }

    public List<ReferralMonthly> getReferrals() {
        return referrals;
    }

    public List<InpatientMonthly> getInpatients() {
        return inpatients;
    }
}
