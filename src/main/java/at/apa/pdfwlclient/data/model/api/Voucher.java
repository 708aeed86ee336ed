/*
 * Voucher data returned by the API: code, name, validity flag, match mode and an optional range of
 * issue dates. Gson fills the private fields from the annotated keys. getVoucherSucessMessage
 * turns the code and dates into a localized success text using string resources and a DateHelper.
 */
package at.apa.pdfwlclient.data.model.api;

import android.content.Context;

import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Voucher {

    @SerializedName("code")
    private String code;

    @SerializedName("issuesFrom")
    private Date issuesFrom;

    /**
     * The JSON key is issuesTo but the field is issuesUntil; both dates stay null when the server
     * leaves them out.
     */
    @SerializedName("issuesTo")
    private Date issuesUntil;

    @SerializedName("mutationMatchMode")
    private String mutationMatchMode;

    @SerializedName("name")
    private String name;

    @SerializedName("valid")
    private boolean valid;

    /**
     * Public, static and not final, so setMatchmodeAll changes this value for every caller in the
     * process.
     */
    public static String MATCHMODE_ALL = "ALL";

    public static String getMatchmodeAll() {
        return MATCHMODE_ALL;
    }

    public static void setMatchmodeAll(String matchmodeAll) {
        MATCHMODE_ALL = matchmodeAll;
    }

    public String getCode() {
        return code;
    }

    public Date getIssuesFrom() {
        return issuesFrom;
    }

    public Date getIssuesUntil() {
        return issuesUntil;
    }

    public String getMutationMatchMode() {
        return mutationMatchMode;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds the success text by putting the code into dialog_voucher_success. The validity
     * sentence is added only when both dates are present. For example, with code ABC and both
     * dates set, the result is the formatted success text, a space, then the from-to sentence with
     * both dates in DateHelper short form. If either date is null, only the success text is
     * returned.
     */
    public String getVoucherSucessMessage(final Context context, DateHelper dateHelper) {
        String dialogText = String.format(context.getString(R.string.dialog_voucher_success), code);
        String validityTimeRange = "";
        // Both ends are required; a voucher with only a start or only an end date gets no range
        // sentence.
        if ((issuesFrom!=null) && (issuesUntil!=null)) {
            validityTimeRange = String.format(context.getString(R.string.dialog_voucher_success_validfromto), dateHelper.formatShortDate(issuesFrom), dateHelper.formatShortDate(issuesUntil));
        }
        // The single space separator is added only when a range sentence was actually built, so a
        // missing range leaves no trailing space.
        if (!StringUtils.isNullOrEmpty(validityTimeRange)) {
            dialogText += " "+validityTimeRange;
        }
        return dialogText;
    }

    public boolean isValid() {
        return valid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIssuesFrom(Date issuesFrom) {
        this.issuesFrom = issuesFrom;
    }

    public void setIssuesUntil(Date issuesUntil) {
        this.issuesUntil = issuesUntil;
    }

    public void setMutationMatchMode(String mutationMatchMode) {
        this.mutationMatchMode = mutationMatchMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
