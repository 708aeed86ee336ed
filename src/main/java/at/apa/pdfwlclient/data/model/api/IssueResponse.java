/*
 * Describes one issue as received as JSON through Gson, together with local download state kept on
 * the same object. The annotated fields mirror the server's keys, including an optional mutation
 * and a list of nested sub-issues of this same type. downloadProgress, downloadPaused and
 * isReadable carry no annotation and are initialized to -1, true and false. changeProgress is the
 * one method with logic: it caps progress at 100 and records the pause state at the same time.
 * IssueResponse$$Parcelable writes and reads each of these fields, so a new field needs a matching
 * line in both of its methods to survive a parcel round trip.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class IssueResponse {

	@SerializedName("issueId")
	String issueId;

	/**
	 * Declared as a Date, so Gson has to parse whatever date format the JSON carries; the parcel
	 * transports it with writeSerializable.
	 */
	@SerializedName("issueDate")
	Date issueDate;

	@SerializedName("issueName")
	String issueName;

	@SerializedName("mutation")
	MutationResponse mutation;

	@SerializedName("active")
	boolean active;

	@SerializedName("alreadyPurchased")
	boolean alreadyPurchased;

	@SerializedName("banderoleUrl")
	String banderoleUrl;

	@SerializedName("contentTypes")
	List<String> contentTypes;

	@SerializedName("firstPageThumbUrl")
	String firstPageThumbUrl;

	@SerializedName("issueVersion")
	int issueVersion;

	@SerializedName("thumbHeight")
	int thumbHeight;

	@SerializedName("thumbWidth")
	int thumbWidth;

	@SerializedName("visibleDate")
	Date visibleDate;

	@SerializedName("issueDirectory")
	String issueDirectory;

	@SerializedName("zipBytes")
	int zipBytes;

	@SerializedName("subIssues")
	List<IssueResponse> subIssues;

	@SerializedName("statsId")
	String statsId;

	/**
	 * newsItemCount and pageCount are Integer rather than int, so an absent count stays null
	 * instead of becoming 0; the parcel keeps that difference with a marker int.
	 */
	@SerializedName("newsItemCount")
	Integer newsItemCount;

	@SerializedName("pageCount")
	Integer pageCount;


	/**
	 * -1 marks that no progress has been reported yet. These fields have no annotation, so Gson
	 * binds them by their Java names if the JSON contains such keys.
	 */
	float downloadProgress = -1;
	boolean downloadPaused = true;

	public boolean isReadable() {
		return isReadable;
	}

	public void setReadable(boolean readable) {
		isReadable = readable;
	}

	/**
	 * Starts false and changes only when setReadable is called or a parcel read restores it.
	 */
	boolean isReadable = false;

	/**
	 * Values up to 100 are stored as given, including negatives such as the -1 start value, while
	 * larger values are clamped; for example, 130 is stored as 100. A NaN fails both comparisons
	 * and leaves the progress unchanged. The paused flag is set in every case.
	 */
	public void changeProgress(float newProgress, boolean paused) {
		if (newProgress <= 100) {
			setDownloadProgress(newProgress);
		}
		else if (newProgress > 100) {
			setDownloadProgress(100);
		}

		setDownloadPaused(paused);
	}

	public String getBanderoleUrl() {
		return banderoleUrl;
	}

	public List<String> getContentTypes() {
		return contentTypes;
	}

	public float getDownloadProgress() {
		return downloadProgress;
	}

	public String getFirstPageThumbUrl() {
		return firstPageThumbUrl;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public String getIssueDirectory() {
		return issueDirectory;
	}

	public String getIssueId() {
		return issueId;
	}

	public String getIssueName() {
		return issueName;
	}

	public int getIssueVersion() {
		return issueVersion;
	}

	public MutationResponse getMutation() {
		return mutation;
	}

	public Integer getNewsItemCount() {
		return newsItemCount;
	}

	public Integer getPageCount() {
		return pageCount;
	}

	public String getStatsId() {
		return statsId;
	}

	public List<IssueResponse> getSubIssues() {
		return subIssues;
	}

	public int getThumbHeight() {
		return thumbHeight;
	}

	public int getThumbWidth() {
		return thumbWidth;
	}

	public Date getVisibleDate() {
		return visibleDate;
	}

	public int getZipBytes() {
		return zipBytes;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isAlreadyPurchased() {
		return alreadyPurchased;
	}

	public boolean isDownloadPaused() {
		return downloadPaused;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setAlreadyPurchased(boolean alreadyPurchased) {
		this.alreadyPurchased = alreadyPurchased;
	}

	public void setBanderoleUrl(String banderoleUrl) {
		this.banderoleUrl = banderoleUrl;
	}

	public void setContentTypes(List<String> contentTypes) {
		this.contentTypes = contentTypes;
	}

	public void setDownloadPaused(boolean downloadPaused) {
		this.downloadPaused = downloadPaused;
	}

	public void setDownloadProgress(float downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public void setFirstPageThumbUrl(String firstPageThumbUrl) {
		this.firstPageThumbUrl = firstPageThumbUrl;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public void setIssueDirectory(String issueDirectory) {
		this.issueDirectory = issueDirectory;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public void setIssueVersion(int issueVersion) {
		this.issueVersion = issueVersion;
	}

	public void setMutation(MutationResponse mutation) {
		this.mutation = mutation;
	}

	public void setNewsItemCount(Integer newsItemCount) {
		this.newsItemCount = newsItemCount;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	public void setStatsId(String statsId) {
		this.statsId = statsId;
	}

	public void setSubIssues(List<IssueResponse> subIssues) {
		this.subIssues = subIssues;
	}

	public void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}

	public void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public void setVisibleDate(Date visibleDate) {
		this.visibleDate = visibleDate;
	}

	public void setZipBytes(int zipBytes) {
		this.zipBytes = zipBytes;
	}

	@Override
	public String toString() {
		// Each field goes on its own indented line, and sub-issues print through this same method,
		// so nested dumps repeat the layout.
		return "IssueResponse {" +
				"\n  issueId='" + issueId + '\'' +
				"\n  issueDate=" + issueDate +
				"\n  issueName='" + issueName + '\'' +
				"\n  mutation=" + mutation +
				"\n  active=" + active +
				"\n  alreadyPurchased=" + alreadyPurchased +
				"\n  banderoleUrl='" + banderoleUrl + '\'' +
				"\n  contentTypes=" + contentTypes +
				"\n  firstPageThumbUrl='" + firstPageThumbUrl + '\'' +
				"\n  issueVersion=" + issueVersion +
				"\n  thumbHeight=" + thumbHeight +
				"\n  thumbWidth=" + thumbWidth +
				"\n  visibleDate=" + visibleDate +
				"\n  issueDirectory=" + issueDirectory +
				"\n  zipBytes=" + zipBytes +
				"\n  subIssues=" + subIssues +
				"\n  statsId=" + statsId +
				"\n  newsItemCount=" + newsItemCount +
				"\n  pageCount=" + pageCount +
				"\n  }";
	}
}
