/*
 * Shows one NewsEdition as a paged newspaper: a textured cover with three banners, inside pages
 * holding two articles each plus a rotating tip column, and one page per non-empty positions
 * section. Each layout pass first computes the page rectangle from the screen size and the cover
 * texture's aspect ratio. It then sorts the edition's articles into allArticles and coverSlots,
 * and builds the pages list from them. Drawing, hit tests and every zone lookup go through box(),
 * which maps fractional texture zones onto that rectangle, so layout must run before any render or
 * click handling.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.client.morgans.MorganCaptureCache;
import net.Jalverix.zitoenpiece.client.morgans.MorganPhotoRenderer;
import net.Jalverix.zitoenpiece.client.morgans.MorganTextureSize;
import net.Jalverix.zitoenpiece.data.morgans.NewsArticle;
import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.Jalverix.zitoenpiece.data.morgans.NewsPositions;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.init.ModResources;

public class NewspaperScreen extends Screen {

	private static final ResourceLocation COVER_TEXTURE = new ResourceLocation("zitoenpiece", "textures/misc/newspaper_cover.png");
	private static final ResourceLocation INSIDE_TEXTURE = new ResourceLocation("zitoenpiece", "textures/misc/newspaper_inside.png");

	// {x, y, w, h} zones as fractions of the cover texture: the photo and the
	// text block of each of the three cover banners.
	private static final float[][] COVER_IMAGE = {
			{0.474f, 0.200f, 0.495f, 0.317f},
			{0.030f, 0.546f, 0.377f, 0.171f},
			{0.425f, 0.746f, 0.544f, 0.204f}
	};
	/**
	 * Row i here, row i of COVER_IMAGE and coverSlots[i] all describe the same banner, so both
	 * zone arrays need at least COVER_ARTICLES rows.
	 */
	private static final float[][] COVER_TEXT = {
			{0.030f, 0.200f, 0.432f, 0.317f},
			{0.422f, 0.546f, 0.547f, 0.171f},
			{0.030f, 0.746f, 0.382f, 0.204f}
	};

	// Number of article banners the cover texture provides.
	private static final int COVER_ARTICLES = 3;

	// Inside-page zones as fractions of the texture: main article photo and
	// text, the Morgans' Tip column, and the lower article's photo and text.
	private static final float[] IN_PHOTO = {0.030f, 0.107f, 0.548f, 0.368f};
	private static final float[] IN_TEXT = {0.611f, 0.125f, 0.360f, 0.350f};
	private static final float[] IN_TIP = {0.030f, 0.533f, 0.546f, 0.400f};
	private static final float[] IN_LOWER_PHOTO = {0.623f, 0.533f, 0.349f, 0.183f};
	private static final float[] IN_LOWER_TEXT = {0.623f, 0.730f, 0.349f, 0.205f};

	/**
	 * Colours are packed ARGB ints with a fully opaque alpha byte.
	 */
	private static final int PAPER_BG = 0xFFE6D9C6;
	private static final int PAPER_BORDER = 0xFF9B8B73;
	private static final int PAPER_DIVIDER = 0xFFCDBFA8;
	private static final int HEADER_COLOR = 0xFF4A3520;
	private static final int BODY_COLOR = 0xFF3A3A3A;
	private static final int LABEL_COLOR = 0xFF8A7A62;
	private static final int VALUE_COLOR = 0xFF222222;
	private static final int PLAYER_COLOR = 0xFF8B4A0F;
	private static final int VACANT_COLOR = 0xFFA09484;
	/**
	 * Vertical spacing of one wrapped text line; every line budget below divides a zone height by
	 * it.
	 */
	private static final int LINE_H = 10;
	private static final int MARGIN = 10;

	private enum PageType { COVER, ARTICLE, POSITIONS }

	/**
	 * One screen of content; only the fields that match type are set, and the others stay null.
	 */
	private static class Page {
		final PageType type;
		final NewsArticle primary;
		final NewsArticle secondary;
		final NewsPositions.Section section;

		Page(PageType type, NewsArticle primary, NewsArticle secondary, NewsPositions.Section section) {
			this.type = type;
			this.primary = primary;
			this.secondary = secondary;
			this.section = section;
		}
	}

	private final NewsEdition edition;
	/**
	 * Rebuilt on every layout pass; index 0 is always the cover.
	 */
	private final List<Page> pages = new ArrayList<>();

	// i-th article assigned to i-th cover banner.
	private final NewsArticle[] coverSlots = new NewsArticle[COVER_ARTICLES];
	// All headline/body articles in order: covers take the first few, the rest
	// fill the inside pages. Tips never reach either.
	private final List<NewsArticle> allArticles = new ArrayList<>();
	// Tips rotate by page index.
	private final List<NewsArticle> tips = new ArrayList<>();

	/**
	 * Page rectangle in screen pixels, recomputed on each layout pass; box(), hit tests and the
	 * navigation row all read it.
	 */
	private int pageW, pageH, pageX, pageY;
	/**
	 * Replaced by the cover texture's width/height ratio before any layout uses it.
	 */
	private float pageAspect = 0.846f;
	/**
	 * Index into pages; the buttons and arrow keys only move it while a neighbouring page exists.
	 */
	private int page = 0;
	private Button prevButton, nextButton;

	public NewspaperScreen(NewsEdition edition) {
		super(new StringTextComponent("Newspaper"));
		this.edition = edition;
	}

	/**
	 * Sizes the page to fit the screen, fills the content lists, builds the pages and adds the two
	 * navigation buttons.
	 */
	@Override
	protected void func_231160_c_() {
		super.func_231160_c_();
		int[] coverSize = MorganTextureSize.get(COVER_TEXTURE);
		MorganTextureSize.get(INSIDE_TEXTURE);
		// Example: a 512x605 cover gives an aspect of about 0.846.
		pageAspect = (float) coverSize[0] / coverSize[1];
		// The 22 pixels are kept free below the page for the navigation row.
		int availH = this.field_230709_l_ - MARGIN * 2 - 22;
		int availW = this.field_230708_k_ - MARGIN * 2;
		pageH = Math.min(availH, 420);
		pageW = (int) (pageH * pageAspect);
		// If the height-driven width is too wide, width becomes the limit instead. Example: aspect
		// 0.8 on a 300x480 screen gives pageH 420 and pageW 336, which exceeds availW 280, so
		// pageW becomes 280 and pageH becomes 350.
		if (pageW > availW) { pageW = availW; pageH = (int) (pageW / pageAspect); }
		pageX = (this.field_230708_k_ - pageW) / 2;
		// Shifting up by 8 leaves room below for the buttons and the page counter.
		pageY = (this.field_230709_l_ - pageH) / 2 - 8;
		// assignContent must run first because buildPages reads allArticles.
		assignContent();
		buildPages();

		int navY = pageY + pageH + 5;
		int centerX = this.field_230708_k_ / 2;
		// The two buttons sit on either side of the centred page counter drawn in the render
		// method.
		prevButton = new Button(centerX - 50 - 8, navY, 20, 14, new StringTextComponent("<"), b -> {
			if (page > 0) page--;
			updateWidgets();
		});
		nextButton = new Button(centerX + 38, navY, 20, 14, new StringTextComponent(">"), b -> {
			if (page < pages.size() - 1) page++;
			updateWidgets();
		});
		this.func_230480_a_(prevButton);
		this.func_230480_a_(nextButton);
		updateWidgets();
	}

	/**
	 * Sets field_230693_o_ on each button so it is true only while a move in that button's
	 * direction is possible; call it after every change to page.
	 */
	private void updateWidgets() {
		prevButton.field_230693_o_ = page > 0;
		nextButton.field_230693_o_ = page < pages.size() - 1;
	}

	// Sorts the edition's articles and fills the cover banners; whatever the
	// cover can't hold goes on the inside pages.
	private void assignContent() {
		// Clearing here keeps a repeated layout pass from adding the same articles twice.
		allArticles.clear();
		tips.clear();
		for (int i = 0; i < coverSlots.length; i++) coverSlots[i] = null;

		java.util.List<NewsArticle> withPhoto = new ArrayList<>();
		java.util.List<NewsArticle> withoutPhoto = new ArrayList<>();
		for (NewsArticle a : edition.getArticles()) {
			// Tips, notorious and bounty articles never appear as regular articles.
			if (a.getCategory() == NewsArticle.Category.TIP
					|| a.getCategory() == NewsArticle.Category.NOTORIOUS) continue;
			if (a.getCategory() == NewsArticle.Category.BOUNTY) continue;
			// MorganPhotoRenderer.canRender decides the article's group, and withPhoto articles
			// are placed ahead of the others.
			if (MorganPhotoRenderer.canRender(a.getPhoto())) withPhoto.add(a);
			else withoutPhoto.add(a);
		}
		tips.addAll(edition.getTips());
		// Articles with a renderable photo come first.
		allArticles.addAll(withPhoto);
		allArticles.addAll(withoutPhoto);

		// Example: with two articles, slots 0 and 1 are filled and slot 2 stays null.
		for (int i = 0; i < coverSlots.length && i < allArticles.size(); i++) coverSlots[i] = allArticles.get(i);
	}

	private void buildPages() {
		pages.clear();
		// Cover is always page 0.
		pages.add(new Page(PageType.COVER, null, null, null));
		// Inside pages start after the articles the cover holds and take them in pairs. Example:
		// six articles give one page with articles 3 and 4, and another with article 5 and a null
		// secondary.
		for (int i = COVER_ARTICLES; i < allArticles.size(); i += 2) {
			NewsArticle primary = allArticles.get(i);
			NewsArticle secondary = i + 1 < allArticles.size() ? allArticles.get(i + 1) : null;
			pages.add(new Page(PageType.ARTICLE, primary, secondary, null));
		}
		for (NewsPositions.Section section : edition.getPositions().getSections()) {
			// Sections with no entries get no page.
			if (section.getEntries().isEmpty()) continue;
			pages.add(new Page(PageType.POSITIONS, null, null, section));
		}
	}

	// Tip for the given index, cycling through the edition's tips.
	private NewsArticle tipFor(int insideIndex) {
		// A null result tells callers to draw no tip.
		if (tips.isEmpty()) return null;
		return tips.get(insideIndex % tips.size());
	}

	/**
	 * Article pages exist only when more than COVER_ARTICLES articles were sorted.
	 */
	private boolean hasInsidePage() {
		for (Page pg : pages) if (pg.type == PageType.ARTICLE) return true;
		return false;
	}

	@Override
	public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
		// MorganCaptureCache.tickUploads is called once per frame, before any page drawing.
		MorganCaptureCache.tickUploads();
		this.func_230446_a_(ms);
		// This guard skips the page body if page is out of range.
		if (page < pages.size()) {
			renderPage(ms, pages.get(page), mouseX, mouseY);
		}

		// The counter is one-based, so the cover shows as "1 / n".
		String nav = (page + 1) + " / " + pages.size();
		int nw = this.field_230712_o_.func_78256_a(nav);
		this.field_230712_o_.func_238421_b_(ms, nav, (this.field_230708_k_ - nw) / 2f, pageY + pageH + 8, 0xFFAAAAAA);

		super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
	}

	private void renderPage(MatrixStack ms, Page shownPage, int mouseX, int mouseY) {
		switch (shownPage.type) {
			case COVER: renderCover(ms, mouseX, mouseY); break;
			case ARTICLE: renderArticle(ms, shownPage); break;
			case POSITIONS: renderPositions(ms, shownPage.section); break;
			// Every PageType has its own case, so this fallback is not reached with the current
			// enum.
			default: drawPaper(ms); break;
		}
	}

	/**
	 * Fills the page and outlines it with one-pixel border lines on all four edges.
	 */
	private void drawPaper(MatrixStack ms) {
		func_238467_a_(ms, pageX, pageY, pageX + pageW, pageY + pageH, PAPER_BG);
		func_238465_a_(ms, pageX, pageX + pageW - 1, pageY, PAPER_BORDER);
		func_238465_a_(ms, pageX, pageX + pageW - 1, pageY + pageH - 1, PAPER_BORDER);
		func_238473_b_(ms, pageX, pageY, pageY + pageH - 1, PAPER_BORDER);
		func_238473_b_(ms, pageX + pageW - 1, pageY, pageY + pageH - 1, PAPER_BORDER);
	}

	/**
	 * Fills the page with paper colour first so any transparent parts of the texture show paper
	 * instead of the backdrop.
	 */
	private void drawTexture(MatrixStack ms, ResourceLocation tex) {
		int sw, sh;
		func_238467_a_(ms, pageX, pageY, pageX + pageW, pageY + pageH, PAPER_BG);
		int[] sz = MorganTextureSize.get(tex);
		sw = sz[0]; sh = sz[1];
		field_230706_i_.func_110434_K().func_110577_a(tex);
		RenderSystem.color4f(1f, 1f, 1f, 1f);
		RenderSystem.enableBlend();
		// Stretches the whole texture, using its real pixel size from MorganTextureSize, across
		// the page rectangle whatever the screen scale.
		func_238466_a_(ms, pageX, pageY, pageW, pageH, 0, 0, sw, sh, sw, sh);
	}

	// {x, y, w, h} fractional zone resolved to screen pixels.
	private int[] box(float[] f) {
		// Example: with pageX 100 and pageW 300, an x fraction of 0.474 gives 100 + (int) 142.2 =
		// 242; truncation can make a zone up to a pixel smaller.
		return new int[] { pageX + (int) (f[0] * pageW), pageY + (int) (f[1] * pageH),
				(int) (f[2] * pageW), (int) (f[3] * pageH) };
	}

	private void renderCover(MatrixStack ms, int mouseX, int mouseY) {
		drawTexture(ms, COVER_TEXTURE);

		// Edition line centred under the masthead.
		String edState = "Edition #" + edition.getEditionNumber() + "  " + edition.getDateCreated();
		int ew = this.field_230712_o_.func_78256_a(edState);
		this.field_230712_o_.func_238421_b_(ms, edState, pageX + (pageW - ew) / 2f, pageY + pageH * 0.152f, LABEL_COLOR);

		// The first free banner holds the Morgans' Tip when there are no inside pages.
		int tipSlot = -1;
		// With no inside pages and fewer than three articles, the tip goes into the first empty
		// banner. Example: one article leaves slots 1 and 2 free, so tipSlot is 1.
		if (!hasInsidePage() && allArticles.size() < COVER_ARTICLES) tipSlot = allArticles.size();

		boolean anyNews = false;
		for (int slot = 0; slot < COVER_ARTICLES; slot++) {
			int[] im = box(COVER_IMAGE[slot]);
			int[] tx = box(COVER_TEXT[slot]);
			// The tip banner always uses tip index 0, and its slot holds no article, so clicks
			// there do nothing.
			if (slot == tipSlot) {
				NewsArticle tip = tipFor(0);
				MorganPhotoRenderer.drawEmpty(ms, im[0], im[1], im[2], im[3]);
				func_238467_a_(ms, tx[0], tx[1], tx[0] + tx[2], tx[1] + tx[3], 0xFFEDE4D4);
				if (tip != null) {
					this.field_230712_o_.func_238421_b_(ms, "MORGANS' TIP", tx[0] + 3, tx[1] + 4, HEADER_COLOR);
					func_238465_a_(ms, tx[0] + 3, tx[0] + tx[2] - 3, tx[1] + 16, PAPER_DIVIDER);
					List<IReorderingProcessor> lines = wrap(tip.getBody(), tx[2] - 6);
					// The line budget is the text-zone height less the heading and divider (25
					// px), split into lines with at least one.
					drawLines(ms, lines, 0, tx[0] + 3, tx[1] + 21, BODY_COLOR, Math.max(1, (tx[3] - 25) / LINE_H));
				}
				continue;
			}
			if (coverSlots[slot] == null) {
				MorganPhotoRenderer.drawEmpty(ms, im[0], im[1], im[2], im[3]);
				func_238467_a_(ms, tx[0], tx[1], tx[0] + tx[2], tx[1] + tx[3], 0xFFEDE4D4);
				continue;
			}
			anyNews = true;
			renderCoverSlot(ms, coverSlots[slot], slot, mouseX, mouseY);
		}

		// anyNews stays false when every banner is empty or holds the tip.
		if (!anyNews) {
			this.field_230712_o_.func_238421_b_(ms, "No major events reported.", pageX + pageW * 0.07f, pageY + pageH * 0.45f, VACANT_COLOR);
		}
	}

	private void renderCoverSlot(MatrixStack ms, NewsArticle article, int slot, int mouseX, int mouseY) {
		int[] im = box(COVER_IMAGE[slot]);
		int[] tx = box(COVER_TEXT[slot]);
		// Hovering over either the photo or the text zone darkens both zones, so the banner reads
		// as one target.
		boolean hovered = isOver(mouseX, mouseY, im[0], im[1], im[2], im[3])
				|| isOver(mouseX, mouseY, tx[0], tx[1], tx[2], tx[3]);
		if (hovered) {
			func_238467_a_(ms, im[0], im[1], im[0] + im[2], im[1] + im[3], 0x18000000);
			func_238467_a_(ms, tx[0], tx[1], tx[0] + tx[2], tx[1] + tx[3], 0x18000000);
		}
		if (MorganPhotoRenderer.canRender(article.getPhoto())) {
			MorganPhotoRenderer.renderScene(ms, article.getPhoto(), im[0], im[1], im[2], im[3]);
		} else {
			MorganPhotoRenderer.drawEmpty(ms, im[0], im[1], im[2], im[3]);
		}
		int textX = tx[0] + 3, textY = tx[1] + 3;
		int innerW = tx[2] - 6;
		// Example: a 66 px text zone gives (66 - 6) / 10 = 6 lines in total.
		int maxHeadLines = Math.max(1, (tx[3] - 6) / LINE_H);
		List<IReorderingProcessor> headLines = wrap(article.getHeadline(), innerW);
		int usedHeadLines = drawLines(ms, headLines, 0, textX, textY, getHeadlineColor(article.getCategory()), maxHeadLines);
		// The body only gets the lines the headline left over. Example: a two-line headline out of
		// six leaves four body lines, starting 22 px below textY.
		if (usedHeadLines < maxHeadLines) {
			List<IReorderingProcessor> bodyLines = wrap(article.getBody(), innerW);
			drawLines(ms, bodyLines, 0, textX, textY + usedHeadLines * LINE_H + 2, BODY_COLOR, maxHeadLines - usedHeadLines);
		}
	}

	private void renderArticle(MatrixStack ms, Page shownPage) {
		drawTexture(ms, INSIDE_TEXTURE);
		NewsArticle primary = shownPage.primary;
		NewsArticle secondary = shownPage.secondary;

		int[] photo, text;
		if (primary != null) {
			photo = box(IN_PHOTO);
			if (MorganPhotoRenderer.canRender(primary.getPhoto())) {
				MorganPhotoRenderer.renderScene(ms, primary.getPhoto(), photo[0], photo[1], photo[2], photo[3]);
				// Photos that aren't staged are tagged as file photos.
				if (!primary.getPhoto().isStaged()) {
					this.field_230712_o_.func_238421_b_(ms, "FILE PHOTO", photo[0] + 2, photo[1] + photo[3] - 9, LABEL_COLOR);
				}
			} else {
				MorganPhotoRenderer.drawEmpty(ms, photo[0], photo[1], photo[2], photo[3]);
			}
			text = box(IN_TEXT);
			// The headline gets the whole zone as its budget; the body then fills whatever is left
			// under the divider.
			List<IReorderingProcessor> headLines = wrap(primary.getHeadline(), text[2]);
			int maxHead = Math.max(1, text[3] / LINE_H);
			int usedHead = drawLines(ms, headLines, 0, text[0], text[1], getHeadlineColor(primary.getCategory()), maxHead);
			// The divider sits 1 px under the last headline line, and the body starts 2 px below
			// it.
			int bodyY = text[1] + usedHead * LINE_H + 3;
			func_238465_a_(ms, text[0], text[0] + text[2], text[1] + usedHead * LINE_H + 1, PAPER_DIVIDER);
			List<IReorderingProcessor> bodyLines = wrap(primary.getBody(), text[2]);
			drawLines(ms, bodyLines, 0, text[0], bodyY, BODY_COLOR, Math.max(1, (text[3] - usedHead * LINE_H - 3) / LINE_H));
		}

		// Rotating Morgans' Tip column.
		NewsArticle tip = tipFor(page);
		// The tip is chosen by the page index, so the tips rotate as the reader turns pages.
		// Example: with two tips, page 1 shows tip 1 and page 2 shows tip 0.
		if (tip != null) {
			int[] tp = box(IN_TIP);
			this.field_230712_o_.func_238421_b_(ms, "MORGANS' TIP", tp[0], tp[1], HEADER_COLOR);
			func_238465_a_(ms, tp[0], tp[0] + tp[2], tp[1] + 12, PAPER_DIVIDER);
			List<IReorderingProcessor> tipLines = wrap(tip.getBody(), tp[2]);
			drawLines(ms, tipLines, 0, tp[0], tp[1] + 17, BODY_COLOR, Math.max(1, (tp[3] - 17) / LINE_H));
		}

		if (secondary != null) {
			int[] lp = box(IN_LOWER_PHOTO);
			if (MorganPhotoRenderer.canRender(secondary.getPhoto())) {
				MorganPhotoRenderer.renderScene(ms, secondary.getPhoto(), lp[0], lp[1], lp[2], lp[3]);
			} else {
				MorganPhotoRenderer.drawEmpty(ms, lp[0], lp[1], lp[2], lp[3]);
			}
			int[] lt = box(IN_LOWER_TEXT);
			List<IReorderingProcessor> hl = wrap(secondary.getHeadline(), lt[2]);
			int maxLowerHead = Math.max(1, lt[3] / LINE_H);
			int used = drawLines(ms, hl, 0, lt[0], lt[1], getHeadlineColor(secondary.getCategory()), maxLowerHead);
			int yBody = lt[1] + used * LINE_H + 3;
			func_238465_a_(ms, lt[0], lt[0] + lt[2], lt[1] + used * LINE_H + 1, PAPER_DIVIDER);
			List<IReorderingProcessor> bl = wrap(secondary.getBody(), lt[2]);
			drawLines(ms, bl, 0, lt[0], yBody, BODY_COLOR, Math.max(1, (lt[3] - used * LINE_H - 3) / LINE_H));
		} else {
			// With no second article, the lower photo zone still gets an empty frame and the lower
			// text zone stays blank.
			int[] lp = box(IN_LOWER_PHOTO);
			MorganPhotoRenderer.drawEmpty(ms, lp[0], lp[1], lp[2], lp[3]);
		}
	}

	/**
	 * Returns null for a null faction or one without a case here, and then no icon is drawn.
	 */
	private ResourceLocation factionIcon(NewsPositions.Faction f) {
		if (f == null) return null;
		switch (f) {
			case NAVY: return ModResources.MARINE_ICON;
			case PIRATE: return ModResources.PIRATE_ICON;
			case WORLD_GOVERNMENT: return ModResources.WORLD_GOV_ICON;
			case REVOLUTIONARY: return ModResources.REVOLUTIONARY_ARMY_ICON;
			default: return null;
		}
	}

	// Draws a faction icon dimmed so title/body text stays dominant.
	private void drawIcon(MatrixStack ms, ResourceLocation tex, int x, int y, int size, float alpha) {
		// The colour alpha is reset to opaque and blending disabled afterwards, so later draws are
		// not tinted.
		if (tex == null) return;
		field_230706_i_.func_110434_K().func_110577_a(tex);
		RenderSystem.enableBlend();
		RenderSystem.color4f(1f, 1f, 1f, alpha);
		AbstractGui.func_238463_a_(ms, x, y, 0, 0, size, size, size, size);
		RenderSystem.color4f(1f, 1f, 1f, 1f);
		RenderSystem.disableBlend();
	}

	/**
	 * Lays out top to bottom with a running y: an optional 48 px icon, the centred title, a rule,
	 * and then one row per entry.
	 */
	private void renderPositions(MatrixStack ms, NewsPositions.Section section) {
		drawPaper(ms);
		int pad = 14;
		int cx = pageX + pad, cw = pageW - pad * 2;
		int y = pageY + pad;

		// Faded faction icon above the title.
		ResourceLocation icon = factionIcon(section.getFaction());
		if (icon != null) {
			int ico = 48;
			drawIcon(ms, icon, cx + (cw - ico) / 2, y, ico, 0.28f);
			y += ico + 4;
		}

		String title = section.getTitle();
		int tw = this.field_230712_o_.func_78256_a(title);
		this.field_230712_o_.func_238421_b_(ms, title, cx + (cw - tw) / 2f, y, HEADER_COLOR);
		y += 16;
		func_238465_a_(ms, cx, cx + cw, y, PAPER_BORDER);
		y += 12;

		// Rows share the remaining space, clamped between 22 and 30 pixels.
		int remaining = (pageY + pageH - pad) - y;
		// Using at least one row avoids a division by zero on an empty section.
		int rows = Math.max(1, section.getEntries().size());
		// Example: 300 px left for five entries gives 60, clamped to 30; for twenty entries it
		// gives 15, raised to 22.
		int rowH = Math.min(30, Math.max(22, remaining / rows));
		for (NewsPositions.Entry entry : section.getEntries()) {
			// Entries that no longer fit above the bottom padding are dropped, not squeezed in.
			if (y + rowH > pageY + pageH - pad) break;
			String role = entry.getRole();
			int rw = this.field_230712_o_.func_78256_a(role);
			this.field_230712_o_.func_238421_b_(ms, role, cx + cw - rw, y, LABEL_COLOR);
			// Faint per-row faction icon, dim enough for the name to stay legible.
			if (icon != null) {
				drawIcon(ms, icon, cx, y - 1, 12, entry.isVacant() ? 0.15f : 0.40f);
			}
			int nameX = cx + (icon != null ? 16 : 0);
			// The holder's name gets the width left after the role, the icon indent and a 10 px
			// gap.
			int nameW = cw - rw - (nameX - cx) - 10;
			String name = trim(entry.getHolder(), nameW);
			// Vacant entries use the vacant colour whatever isPlayer returns.
			int col = entry.isVacant() ? VACANT_COLOR : (entry.isPlayer() ? PLAYER_COLOR : VALUE_COLOR);
			this.field_230712_o_.func_238421_b_(ms, name, nameX, y, col);
			// The detail line is drawn 11 px down, inside the row height, and only for filled
			// entries.
			if (!entry.getDetail().isEmpty() && !entry.isVacant()) {
				this.field_230712_o_.func_238421_b_(ms, trim(entry.getDetail(), cw - 16), nameX + 4, y + 11, LABEL_COLOR);
			}
			y += rowH;
			// The divider is drawn 1 px above the next row's top, under this row's detail line.
			func_238465_a_(ms, cx, cx + cw, y - 1, PAPER_DIVIDER);
		}
	}

	private String trim(String text, int maxWidth) {
		if (text == null) return "";
		if (this.field_230712_o_.func_78256_a(text) <= maxWidth) return text;
		// Characters are dropped from the end until text plus "..." fits, but at least one
		// character always stays, so a very narrow width can still overflow.
		while (text.length() > 1 && this.field_230712_o_.func_78256_a(text + "...") > maxWidth) {
			text = text.substring(0, text.length() - 1);
		}
		return text + "...";
	}

	private List<IReorderingProcessor> wrap(String text, int maxWidth) {
		// Null, empty text or a width of zero or less gives an empty list, which drawLines treats
		// as nothing to draw.
		if (text == null || text.isEmpty() || maxWidth <= 0) return new ArrayList<>();
		return this.field_230712_o_.func_238425_b_(new StringTextComponent(text), maxWidth);
	}

	// Draws up to maxLines starting at lineOffset; returns next unprinted line index.
	private int drawLines(MatrixStack ms, List<IReorderingProcessor> lines, int lineOffset, int x, int y, int color, int maxLines) {
		// Returns lineOffset unchanged when nothing can be drawn, so callers see zero lines used.
		if (lines.isEmpty() || maxLines <= 0) return lineOffset;
		int drawn = 0;
		for (int i = lineOffset; i < lines.size() && drawn < maxLines; i++, drawn++) {
			this.field_230712_o_.func_238422_b_(ms, lines.get(i), x, y + drawn * LINE_H, color);
		}
		// With an offset of 0 the result is the number of lines drawn, which callers use to place
		// the next block.
		return lineOffset + drawn;
	}

	private boolean isOver(int mouseX, int mouseY, int x, int y, int w, int h) {
		return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
	}

	@Override
	public boolean func_231044_a_(double mouseX, double mouseY, int button) {
		// Only button 0 is handled here; other buttons, or a page index out of range, go straight
		// to the base class.
		if (button != 0 || page >= pages.size()) return super.func_231044_a_(mouseX, mouseY, button);
		Page shownPage = pages.get(page);
		if (shownPage.type == PageType.COVER) {
			for (int slot = 0; slot < COVER_ARTICLES; slot++) {
				// Empty banners, including the tip banner, are not clickable.
				if (coverSlots[slot] == null) continue;
				int[] im = box(COVER_IMAGE[slot]);
				int[] tx = box(COVER_TEXT[slot]);
				if (isOver((int) mouseX, (int) mouseY, im[0], im[1], im[2], im[3])
						|| isOver((int) mouseX, (int) mouseY, tx[0], tx[1], tx[2], tx[3])) {
					// Jobs and styles open their pickers; other articles jump to their inside page.
					NewsArticle.Category cat = coverSlots[slot].getCategory();
					if (cat == NewsArticle.Category.JOBS) {
						// The picker screens receive this screen as an argument.
						this.field_230706_i_.func_147108_a(new ProfessionPickerScreen(this));
					} else if (cat == NewsArticle.Category.STYLES) {
						this.field_230706_i_.func_147108_a(new FightingStylePickerScreen(this));
					} else {
						// jumpToArticle matches by identity and leaves the current page unchanged
						// if no article page holds the target.
						jumpToArticle(coverSlots[slot]);
					}
					return true;
				}
			}
		}
		if (shownPage.type == PageType.ARTICLE) {
			// On inside pages, only JOBS articles react to clicks, opening the profession picker
			// from either zone.
			if (shownPage.primary != null && shownPage.primary.getCategory() == NewsArticle.Category.JOBS) {
				int[] im = box(IN_PHOTO);
				int[] tx = box(IN_TEXT);
				if (isOver((int) mouseX, (int) mouseY, im[0], im[1], im[2], im[3])
						|| isOver((int) mouseX, (int) mouseY, tx[0], tx[1], tx[2], tx[3])) {
					this.field_230706_i_.func_147108_a(new ProfessionPickerScreen(this));
					return true;
				}
			}
			if (shownPage.secondary != null && shownPage.secondary.getCategory() == NewsArticle.Category.JOBS) {
				int[] im = box(IN_LOWER_PHOTO);
				int[] tx = box(IN_LOWER_TEXT);
				if (isOver((int) mouseX, (int) mouseY, im[0], im[1], im[2], im[3])
						|| isOver((int) mouseX, (int) mouseY, tx[0], tx[1], tx[2], tx[3])) {
					this.field_230706_i_.func_147108_a(new ProfessionPickerScreen(this));
					return true;
				}
			}
		}
		return super.func_231044_a_(mouseX, mouseY, button);
	}

	/**
	 * Moves to the first article page whose primary or secondary is the same instance as target.
	 */
	private void jumpToArticle(NewsArticle target) {
		for (int i = 0; i < pages.size(); i++) {
			Page pg = pages.get(i);
			if (pg.type == PageType.ARTICLE && (pg.primary == target || pg.secondary == target)) {
				page = i;
				updateWidgets();
				return;
			}
		}
	}

	/**
	 * Categories without a case here get a dark grey headline.
	 */
	private int getHeadlineColor(NewsArticle.Category category) {
		switch (category) {
			case HEADLINE: return 0xFFAA0000;
			case NOTORIOUS: return 0xFF6B3A0F;
			case BOUNTY: return 0xFF8B6914;
			case DAVY_BACK: return 0xFF4B0082;
			case TIP: return 0xFF1B6B1B;
			case JOBS: return 0xFF1B4B6B;
			case STYLES: return 0xFF6B1B4B;
			default: return 0xFF2A2A2A;
		}
	}

	@Override
	public boolean func_231177_au__() { return false; }

	@Override
	public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
		// Two key codes hand off to func_231175_as__, and two others step back or forward a page
		// within bounds; anything else goes to the base class.
		if (keyCode == 256 || keyCode == 69) {
			this.func_231175_as__();
			return true;
		}
		if (keyCode == 263 && page > 0) {
			page--;
			updateWidgets();
			return true;
		}
		if (keyCode == 262 && page < pages.size() - 1) {
			page++;
			updateWidgets();
			return true;
		}
		return super.func_231046_a_(keyCode, scanCode, modifiers);
	}
}
