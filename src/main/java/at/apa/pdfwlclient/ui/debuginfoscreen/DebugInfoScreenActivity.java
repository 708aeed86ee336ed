/*
 * Shows diagnostic details for a single issue and lets admin devices toggle whether it is active.
 * start packs the issue id, the load-source flag and the admin flag into the intent. onCreate
 * injects dependencies, attaches the presenter, hides the content and asks the presenter to load
 * the issue. showIssue2 then reveals and fills the layout, wires buttons to open URLs, the XML
 * dialog and the reader, and adds one row per sub-issue. The admin button goes through the
 * presenter's confirm dialog, and the two admin callbacks return it to full opacity and enabled.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.AppUtils;
import app.ui.DeviceHelper;

import butterknife.BindView;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DebugInfoScreenActivity extends BaseActivity implements DebugInfoScreenView {
    /**
     * These dependency fields are package-private, so the injector in this package can assign
     * them. They stay null until onCreate runs injection.
     */
    DebugInfoPresenter presenter;
    AppConfig appConfig;
    DateHelper dateFormatter;
    DeviceHelper deviceHelper;
    DownloadFileManager fileManager;
    AppPreferences preferences;
    /**
     * View fields filled by the binding class; every id is required.
     */
    @BindView(R.id.openbanderoleUrl) Button bBanderoleUrl;
    @BindView(R.id.openIssueXml) Button bIssueXml;
    @BindView(R.id.openIssue) Button bOpenIssue;
    @BindView(R.id.openthumbnailUrl) Button bThumbnailUrl;
    @BindView(R.id.subIssues) LinearLayout lSubIssues;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.main_content) LinearLayout mainLayout;
    @BindView(R.id.issueAdminActive) Button tIssueAdminActive;
    @BindView(R.id.banderoleUrl) TextView tvBanderoleUrl;
    @BindView(R.id.contentType) TextView tvContentType;
    @BindView(R.id.issueDate) TextView tvIssueDate;
    @BindView(R.id.issueId) TextView tvIssueId;
    @BindView(R.id.issueSize) TextView tvIssueSize;
    @BindView(R.id.issue_header) TextView tvIssueTitle;
    @BindView(R.id.issueVisibilityDate) TextView tvIssueVisibilityDate;
    @BindView(R.id.issueXml) TextView tvIssueXml;
    @BindView(R.id.mutation) TextView tvMutation;
    @BindView(R.id.mutationShortcut) TextView tvMutationShortcut;
    @BindView(R.id.thumbnailUrl) TextView tvThumbnailUrl;
    /**
     * The issue last shown; onActiveChanged updates its active flag in place.
     */
    private Issue issue;
    private boolean showAdminButton;

    /**
     * These extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String issueId, boolean openFromDatabase, boolean showAdminButton) {
        Intent intent = new Intent(context, DebugInfoScreenActivity.class);
        intent.putExtra("BUNDLE_ISSUE_ID", issueId);
        intent.putExtra("BUNDLE_OPENFROMDATABASE", openFromDatabase);
        intent.putExtra("BUNDLE_SHOWADMINBUTTON", showAdminButton);
        context.startActivity(intent);
    }

    // Sums the length of all article text files of the issue; stops counting on any unexpected error.
    private int countCharacters2(Issue received) {
        int result = 0;

        try {
            for (SubIssue subIssue : received.getSubIssueList()) {
                for (Section section : subIssue.getSectionList()) {
                    for (NewsItem newsItem : section.getNewsItemList()) {
                        // Each article's text lives under its owning issue's directory, e.g.
                        // directory a and text b.txt under issue dir /d give /d/a/b.txt.
                        String path = fileManager.getIssueDir(newsItem.getOwningIssueId()).toString() + File.separator + newsItem.getDirectory() + File.separator + newsItem.getText();

                        try {
                            // An unreadable file is logged and skipped, so the sum covers only the
                            // files that could be read.
                            result += fileManager.readFileToString(path).length();
                        } catch (IOException ioException) {
                            Timber.e(ioException, "IO Exception reading File: %s", new Object[]{path});
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }

        return result;
    }

    /**
     * Rebuilds one inflated row per sub-issue. Clearing first stops a second call from duplicating
     * rows.
     */
    private void fillSubIssues2(List<SubIssue> subIssues) {
        Timber.d("test: fillSubIssues() row. Size %s", new Object[]{subIssues.size()});
        this.lSubIssues.removeAllViews();
        int index = 0;

        for (SubIssue subIssue : subIssues) {
            Timber.d("test: fillSubIssues() issue with id %s", new Object[]{subIssue.getId()});
            List<Page> pages = subIssue.getPageList();
            // Null lists count as empty, so the counts show 0 instead of failing.
            if (pages == null) {
                pages = new ArrayList<>();
            }

            List<Section> sections = subIssue.getSectionList();
            if (sections == null) {
                sections = new ArrayList<>();
            }

            LinearLayout issueView = (LinearLayout) LayoutInflater.from(this.asContext()).inflate(R.layout.debuginfoscreen_subissue, null);
            final TextView headerHeader = (TextView) issueView.findViewById(R.id.subsissue_header);
            // The first sub-issue is labelled as the main issue; later ones are numbered by their
            // position, starting at 1.
            if (index == 0) {
                headerHeader.setText(this.getString(R.string.debug_screen_mainissuedetails));
            } else {
                headerHeader.setText(this.getString(R.string.debug_screen_subissuedetails, new Object[]{index}));
            }

            TextView top = (TextView) issueView.findViewById(R.id.subissue_issueId);
            top.setText(subIssue.getId());
            TextView issueName = (TextView) issueView.findViewById(R.id.subissue_issueName);
            issueName.setText(subIssue.getIssueOrMutationName());
            TextView mutationName = (TextView) issueView.findViewById(R.id.subissue_mutationshortcut);
            mutationName.setText(subIssue.getMutationShortcut());
            top = (TextView) issueView.findViewById(R.id.subissue_issuedate);
            top.setText(dateFormatter.formatDefaultDate(subIssue.getIssueDate()));
            top = (TextView) issueView.findViewById(R.id.subissue_pagecount);
            top.setText(String.valueOf(pages.size()));
            top = (TextView) issueView.findViewById(R.id.subissue_sectioncount);
            top.setText(String.valueOf(sections.size()));
            int nArticles = 0;
            int nChapters = 0;
            int nAddons = 0;
            int nBlocks = 0;
            String chapter = "";

            for (Page page : pages) {
                nArticles += page.getNewsItemList().size();
                // Counts changes of chapter between consecutive pages, not distinct chapters:
                // chapters A, A, B, A give 3. Pages with no chapter are skipped without resetting
                // the last one.
                if (page.getChapter() != null && !chapter.equals(page.getChapter())) {
                    ++nChapters;
                    chapter = page.getChapter();
                }

                List<Block> blocks = page.getBlockList();
                nBlocks += blocks.size();

                // Add-ons are summed from both the page's blocks and its articles.
                for (Block block : blocks) {
                    nAddons += block.getAddOnList().size();
                }

                for (NewsItem article : page.getNewsItemList()) {
                    nAddons += article.getAddOnList().size();
                }
            }

            top = (TextView) issueView.findViewById(R.id.subissue_articlecount);
            top.setText(String.valueOf(nArticles));
            top = (TextView) issueView.findViewById(R.id.subissue_ressortcount);
            top.setText(String.valueOf(nChapters));
            top = (TextView) issueView.findViewById(R.id.subissue_addonscount);
            top.setText(String.valueOf(nAddons));
            top = (TextView) issueView.findViewById(R.id.subissue_blockcount);
            top.setText(String.valueOf(nBlocks));
            this.lSubIssues.addView(issueView);
            ++index;
        }

    }

    /**
     * Hides the view's parent with GONE (8), so everything sharing that container disappears and
     * frees its space.
     */
    private void hideView(View view) {
        ((View) view.getParent()).setVisibility(8);
    }

    /**
     * Opens whatever URL text the view currently shows. It is wired only when a thumbnail URL
     * exists.
     */
    private void openThumbnailUrl(View view) {
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.tvThumbnailUrl.getText().toString())));
    }

    private void openBanderoleUrl(View view) {
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.tvBanderoleUrl.getText().toString())));
    }

    /**
     * The click view is unused. The XML path captured when the issue was shown is handed to the
     * file manager's dialog.
     */
    private void openIssueXml(String path, View view) {
        this.fileManager.showXmlFilesDialog(this, path, null, null);
    }

    /**
     * The label names the action a tap will take: an active issue offers set inactive, an inactive
     * one offers set active.
     */
    private void updateAdminButton(boolean active) {
        if (active) {
            this.tIssueAdminActive.setText(this.getString(R.string.debug_screen_label_setinactive));
        } else {
            this.tIssueAdminActive.setText(this.getString(R.string.debug_screen_label_setactive));
        }

    }

    @Override
    public void resetAdminButton() {
        this.tIssueAdminActive.setAlpha(1.0F);
        this.tIssueAdminActive.setEnabled(true);
    }

    @Override
    public void onActiveChanged(boolean active) {
        // issue is the same object the toggle listener reads, so the next click sends the new
        // state.
        this.issue.setActive(active);
        this.updateAdminButton(active);
        this.tIssueAdminActive.setAlpha(1.0F);
        this.tIssueAdminActive.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because presenter and the helpers are null until this call.
        this.getActivityComponent().injectDebugInfoScreenActivity(this);
        this.setContentView(R.layout.activity_debuginfoscreen);
        this.presenter.attachView(this);
        // INVISIBLE (4) keeps the layout's space but hides the unfilled views until showIssue2
        // makes them visible.
        this.mainLayout.setVisibility(4);
        this.setSupportActionBar(this.mToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.debug_screen_title);
        // Missing extras fall back to false for the admin button and to true for loading from the
        // database.
        this.showAdminButton = this.getIntent().getBooleanExtra("BUNDLE_SHOWADMINBUTTON", false);
        this.presenter.loadIssue(this.getIntent().getStringExtra("BUNDLE_ISSUE_ID"), this.getIntent().getBooleanExtra("BUNDLE_OPENFROMDATABASE", true));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar's up arrow is handled, by closing the screen; other items return false
        // for default handling.
        if (item.getItemId() != android.R.id.home) {
            return false;
        } else {
            this.finish();
            return true;
        }
    }

    /**
     * The sub-issue list must be non-empty, since element 0 supplies the header, mutation, date,
     * content type, thumbnail and directory.
     */
    @Override
    public void showIssue2(final Issue _result) {
        Timber.d("showIssue(%s)", new Object[]{_result.getId()});
        this.mainLayout.setVisibility(0);
        this.issue = _result;
        final SubIssue subIssue = (SubIssue) _result.getSubIssueList().get(0);
        String issueHeader = subIssue.getIssueOrMutationName() + " - " + this.dateFormatter.formatDefaultDate(subIssue.getIssueDate());
        this.tvIssueTitle.setText(issueHeader);
        this.tvIssueId.setText(_result.getId());
        this.tvMutation.setText(subIssue.getIssueOrMutationName());
        this.tvMutationShortcut.setText(subIssue.getMutationShortcut());
        this.tvIssueDate.setText(this.dateFormatter.formatDefaultDate(subIssue.getIssueDate()));
        // The size is the bytes of all of the issue's zips, formatted by AppUtils.
        this.tvIssueSize.setText(AppUtils.formatFileSize(_result.getBytesOfAllZips(), true));
        this.tvContentType.setText(subIssue.getContentType());
        // With no thumbnail URL, the button becomes INVISIBLE and keeps its place, and the URL
        // text is left unchanged.
        if (!TextUtils.isEmpty(subIssue.getThumbnailUrl())) {
            this.tvThumbnailUrl.setText(subIssue.getThumbnailUrl());
            this.bThumbnailUrl.setOnClickListener(view -> DebugInfoScreenActivity.this.openThumbnailUrl(view));
        } else {
            this.bThumbnailUrl.setVisibility(4);
        }

        if (!TextUtils.isEmpty(_result.getBanderoleUrl())) {
            this.tvBanderoleUrl.setText(_result.getBanderoleUrl());
            this.bBanderoleUrl.setOnClickListener(view -> DebugInfoScreenActivity.this.openBanderoleUrl(view));
        } else {
            // The banderole case also writes "-", so the field shows a placeholder.
            this.bBanderoleUrl.setVisibility(4);
            this.tvBanderoleUrl.setText("-");
        }

        // The XML path, the reader button and the sub-issue rows are set up only for readable
        // issues. Otherwise the XML row is hidden and the open button is disabled and faded to
        // 0.1.
        if (_result.isReadable()) {
            // Path pattern: issue dir, then sub-issue directory, then
            // issue_<id>_AndroidNormal.xml, e.g. id 42 in directory s under /d gives
            // /d/s/issue_42_AndroidNormal.xml.
            final String xmlPath = this.fileManager.getIssueDir(_result.getId()).getAbsolutePath() + File.separator + subIssue.getDirectory() + File.separator + "issue_" + _result.getId() + "_AndroidNormal.xml";
            this.tvIssueXml.setText(xmlPath);
            this.bIssueXml.setOnClickListener(view -> DebugInfoScreenActivity.this.openIssueXml(xmlPath, view));
            this.bOpenIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Content types containing "PDF" open the PDF reader; every other type opens
                    // the article reader.
                    if (subIssue.getContentType().contains("PDF")) {
                        Intent intent = PDFReaderActivity.Companion.createIntent(DebugInfoScreenActivity.this, _result.getId(), null, -1, true);
                        DebugInfoScreenActivity.this.startActivity(intent);
                    } else {
                        ArticleReaderActivity.Companion.start(DebugInfoScreenActivity.this, _result.getId(), null, true, true, false, -1);
                    }

                }
            });
            this.fillSubIssues2(_result.getSubIssueList());
        } else {
            this.hideView(this.tvIssueXml);
            this.bOpenIssue.setEnabled(false);
            this.bOpenIssue.setAlpha(0.1F);
        }

        // Admin controls need both an admin device and the caller's flag. If either is missing,
        // the visibility date row is hidden and the toggle button is removed with GONE.
        if (this.deviceHelper.isAdminDevice() && showAdminButton) {
            this.tvIssueVisibilityDate.setText(this.dateFormatter.formatDefaultDate(_result.getVisibilityDate()));
            this.updateAdminButton(_result.isActive());
            this.tIssueAdminActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button itself goes to the presenter together with the issue id and its
                    // current active flag.
                    DebugInfoScreenActivity.this.presenter.showToggleConfirmDialog(_result.getId(), _result.isActive(), DebugInfoScreenActivity.this.tIssueAdminActive);
                }
            });
        } else {
            this.hideView(this.tvIssueVisibilityDate);
            this.tIssueAdminActive.setVisibility(8);
        }

        // Reads every article text file of the issue only to log the total; the result is not
        // shown in the UI.
        Timber.d("countCharacters(issue)=%s", new Object[]{this.countCharacters2(_result)});
    }
}
