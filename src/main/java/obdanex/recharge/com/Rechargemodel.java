/*
 * Holds one recharge record as ten text fields. Among them are the amount, mobile number,
 * transaction id, status, carrier and circle, plus the day, month and time kept as separate parts.
 * Nothing is parsed or checked: values are stored as set, and a field never set reads as null.
 */
package obdanex.recharge.com;

public class Rechargemodel {
    /**
     * The amount field is named withdrawamount here too. Day, month and time are separate strings,
     * so any sorting or date handling must parse and combine them first.
     */
    private String withdrawamount, mobileno, txnid, status, carrier, circle, day, month, time, dn;

    public String getWithdrawamount() {
        return withdrawamount;
    }

    public void setWithdrawamount(String withdrawamount) {
        this.withdrawamount = withdrawamount;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }
}
