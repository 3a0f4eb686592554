// Test-only stand-in for the platform PDF renderer (android.graphics.pdf.PdfDocument), which has
// no backend under Robolectric: its natives are empty there, so startPage throws
// "document is closed!". Pages are drawn by the app's own code onto a bitmap-backed Canvas, and
// writeTo packs each bitmap into a real PDF with PDFBox, plus an invisible Helvetica text layer
// built from the drawText calls so the text can be extracted. Registered in robolectric.properties.
package com.example.stubs.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.awt.image.BufferedImage
import java.io.FilterOutputStream
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDFont
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** One drawText call: where it was drawn and at what size and alignment. */
data class TextRun(val text: String, val x: Float, val y: Float, val textSize: Float, val align: Paint.Align)

/** A Canvas on a white bitmap of the page's size that also records the text drawn on it. */
class RecordingPageCanvas(val bitmap: Bitmap) : Canvas(bitmap) {
    val textRuns = mutableListOf<TextRun>()

    /**
     * Only this drawText overload is recorded. Text drawn through other overloads, drawTextOnPath
     * or text layouts reaches the bitmap but not the text layer, whereas the platform PDF keeps it
     * as text.
     */
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        textRuns += TextRun(text, x, y, paint.textSize, paint.textAlign)
        super.drawText(text, x, y, paint)
    }
}

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private class FinishedPage(val info: PdfDocument.PageInfo, val canvas: RecordingPageCanvas)

    private val finished = mutableListOf<FinishedPage>()
    private var currentPage: PdfDocument.Page? = null
    private var currentCanvas: RecordingPageCanvas? = null
    private var closed = false

    /** Replaces the real constructor, whose only work is nativeCreateDocument() and a CloseGuard. */
    @Implementation
    fun __constructor__() {}

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo?): PdfDocument.Page {
        checkOpen()
        check(currentPage == null) { "Current page not finished!" }
        requireNotNull(pageInfo) { "page cannot be null" }
        // Each page is rasterized at one pixel per point, so the output is an image of fixed
        // resolution, where the platform writes vector content.
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = RecordingPageCanvas(bitmap)
        // Page(Canvas, PageInfo) is private in the platform class.
        val page: PdfDocument.Page = ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo),
        )
        currentPage = page
        currentCanvas = canvas
        return page
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page?) {
        checkOpen()
        requireNotNull(page) { "page cannot be null" }
        check(page === currentPage) { "invalid page" }
        finished += FinishedPage(page.info, currentCanvas!!)
        // As on a device, a finished page no longer hands out its canvas.
        ReflectionHelpers.setField(page, "mCanvas", null)
        currentPage = null
        currentCanvas = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = finished.map { it.info }

    @Implementation
    fun writeTo(output: OutputStream?) {
        checkOpen()
        check(currentPage == null) { "Current page not finished!" }
        requireNotNull(output) { "out cannot be null!" }
        PDDocument().use { doc ->
            val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
            for (page in finished) {
                val (w, h) = page.info.pageWidth.toFloat() to page.info.pageHeight.toFloat()
                val pdPage = PDPage(PDRectangle(w, h))
                doc.addPage(pdPage)
                PDPageContentStream(doc, pdPage).use { cs ->
                    cs.drawImage(LosslessFactory.createFromImage(doc, toImage(page.canvas.bitmap)), 0f, 0f, w, h)
                    for (run in page.canvas.textRuns) {
                        val text = winAnsiSafe(font, run.text)
                        if (text.isBlank()) continue
                        val size = if (run.textSize > 0f) run.textSize else 12f
                        // The width uses Helvetica metrics, not the Paint's typeface, so for RIGHT
                        // or CENTER runs the invisible text may not line up with the drawn glyphs.
                        val width = font.getStringWidth(text) / 1000f * size
                        val x = when (run.align) {
                            Paint.Align.RIGHT -> run.x - width
                            Paint.Align.CENTER -> run.x - width / 2f
                            else -> run.x
                        }
                        cs.beginText()
                        cs.setFont(font, size)
                        cs.setRenderingMode(RenderingMode.NEITHER) // invisible: the bitmap shows the text
                        cs.newLineAtOffset(x, h - run.y)
                        cs.showText(text)
                        cs.endText()
                    }
                }
            }
            // PDFBox closes the stream it saves to; the platform writeTo leaves it open.
            doc.save(object : FilterOutputStream(output) {
                override fun write(b: ByteArray, off: Int, len: Int) = output.write(b, off, len)
                override fun close() = output.flush()
            })
        }
    }

    @Implementation
    fun close() {
        check(currentPage == null) { "Current page not finished!" }
        if (closed) return
        closed = true
        finished.forEach { it.canvas.bitmap.recycle() }
        finished.clear()
    }

    private fun checkOpen() = check(!closed) { "document is closed!" }

    private fun toImage(bitmap: Bitmap): BufferedImage {
        val (w, h) = bitmap.width to bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        return BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, w, h, pixels, 0, w) }
    }

    /** Helvetica here uses WinAnsiEncoding; anything it cannot encode (₹, →, ...) is replaced. */
    private fun winAnsiSafe(font: PDFont, text: String): String = buildString {
        text.codePoints().forEach { cp ->
            val s = when {
                cp == 0x20B9 -> "Rs" // ₹
                cp == 0x2192 -> "->" // →
                Character.isWhitespace(cp) -> " "
                else -> String(Character.toChars(cp))
            }
            append(if (canEncode(font, s)) s else "?")
        }
    }

    private fun canEncode(font: PDFont, s: String): Boolean = runCatching { font.encode(s) }.isSuccess
}
