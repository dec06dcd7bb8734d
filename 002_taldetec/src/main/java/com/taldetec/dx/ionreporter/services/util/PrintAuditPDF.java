/*
 * Renders audit entries as a PDF. createPdf writes a centered title and then one two-column table
 * per inner list, built by createFirstTable. createPDFAuditTable builds the same kind of table,
 * with extra conditional rows and trimming of trailing commas. Each table reads names and values
 * from fixed list positions and then adds a bordered row for every entry whose key marks an old or
 * new value. Every value must be a String because of the casts.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PrintAuditPDF {
	
	private PrintAuditPDF(){
		
	}

	/**
	 * The output file is created or overwritten, and closing the document at the end completes the
	 * PDF. An empty outer list yields a PDF holding only the title.
	 */
	public static void createPdf(List<List<ValuePair>> listValuePair, String filename) throws IOException, DocumentException {
		Document document = new Document();
		PdfWriter.getInstance(document, new FileOutputStream(filename));
		document.open();

		Paragraph paragraph = new Paragraph("Audit Details");
		paragraph.setSpacingAfter(10);
		paragraph.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(paragraph);

		PdfPTable table1 = null;
		for (List<ValuePair> list : listValuePair) {
			table1 = createFirstTable(list);
			document.add(table1);
		}

		document.close();
	}

	/**
	 * Needs at least four entries. Entry 4 is read unless entry 0's value equals NetworkSettings,
	 * so other lists need five. Entry 5 is shown only when the list has six or more entries, entry
	 * 1's value is neither User nor Library, and entry 0 is not network settings.
	 */
	public static PdfPTable createPDFAuditTable(List<ValuePair> list) {
		PdfPTable tableTop = new PdfPTable(1);

		PdfPTable tableHeader = new PdfPTable(2);
		// Header cells are borderless (border 0) and span one row. The table fills row by row, so
		// name and value cells alternate across the two columns.
		PdfPCell cell = new PdfPCell(new Phrase(list.get(0).getName()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		cell = new PdfPCell(new Phrase((String) list.get(0).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);

		cell = new PdfPCell(new Phrase(list.get(1).getName()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		cell = new PdfPCell(new Phrase((String) list.get(1).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);

		cell = new PdfPCell(new Phrase(list.get(2).getName()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		
		cell = new PdfPCell(new Phrase((String) list.get(2).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);	
		tableHeader.addCell(cell);

		cell = new PdfPCell(new Phrase(list.get(3).getName()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		
		cell = new PdfPCell(new Phrase((String) list.get(3).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);	
		tableHeader.addCell(cell);

		if(!NetworkSettingsAuditConstant.NETWORK_SETTINGS.equals(list.get(0).getValue()) ){
			Phrase phrase = new Phrase(list.get(4).getName());
			cell = new PdfPCell(phrase);
			cell.setRowspan(1);
			cell.setBorder(0);
			tableHeader.addCell(cell);
			cell = new PdfPCell(new Phrase((String) list.get(4).getValue()));
			cell.setRowspan(1);
			cell.setBorder(0);
			tableHeader.addCell(cell);
			
		}

		if(!"User".equals(list.get(1).getValue())&&
		   !"Library".equals(list.get(1).getValue())&&
		   !NetworkSettingsAuditConstant.NETWORK_SETTINGS.equals(list.get(0).getValue()) && list.size() >= 6 ){
			Phrase extraPhrase = new Phrase(list.get(5).getName());
		    cell = new PdfPCell(extraPhrase);
			cell.setRowspan(1);
			cell.setBorder(0);
			tableHeader.addCell(cell);
			cell = new PdfPCell(new Phrase((String) list.get(5).getValue()));
			cell.setRowspan(1);
			cell.setBorder(0);
			tableHeader.addCell(cell);
		}

		// Rows for keys newValue, oldValue or New Value, matched ignoring case, get border mask 1,
		// the top edge in iText's Rectangle constants, which sets them apart from the borderless
		// header rows.
		for (ValuePair valuePair : list) {
			if ( "newValue".equalsIgnoreCase(valuePair.getKey()) ||
			     "oldValue".equalsIgnoreCase(valuePair.getKey()) || 
				 "New Value".equalsIgnoreCase(valuePair.getKey())
					) {
				Phrase newPhrase = new Phrase(valuePair.getName());
				cell = new PdfPCell(newPhrase);
				cell.setRowspan(1);
				cell.setBorder(1);
				tableHeader.addCell(cell);
				String values = (String) valuePair.getValue();
				// A trailing comma after trimming is dropped: "A, B, " trims to "A, B," and
				// becomes "A, B". A null value passes through unchanged.
				if (values != null && values.trim().endsWith(",")) {
					values = values.trim().substring(0, values.trim().length() - 1);
				}
				cell = new PdfPCell(new Phrase(values));
				cell.setRowspan(1);
				cell.setBorder(1);
				tableHeader.addCell(cell);
				
			}
		}

		tableTop.addCell(tableHeader);
		tableTop.setSpacingAfter(30); // a blank
										// line
										// after
										// the
										// table
		return tableTop;
	}

	/**
	 * Uses entries 0, 2, 3 and 4 and skips entry 1, so the list needs at least five entries.
	 * Unlike createPDFAuditTable, it matches only newValue and oldValue keys and leaves values
	 * untrimmed.
	 */
	public static PdfPTable createFirstTable(List<ValuePair> list) {
		PdfPTable tableTop = new PdfPTable(1);
		PdfPTable tableHeader = new PdfPTable(2);

		PdfPCell cell = new PdfPCell(new Phrase(list.get(0).getName()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		cell = new PdfPCell(new Phrase((String) list.get(0).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);

		cell = new PdfPCell(new Phrase(list.get(2).getName()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		cell = new PdfPCell(new Phrase((String) list.get(2).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);

		cell = new PdfPCell(new Phrase(list.get(3).getName()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		cell = new PdfPCell(new Phrase((String) list.get(3).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);

		Phrase phrase = new Phrase(list.get(4).getName());
		cell = new PdfPCell(phrase);
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);
		cell = new PdfPCell(new Phrase((String) list.get(4).getValue()));
		cell.setRowspan(1);
		cell.setBorder(0);
		tableHeader.addCell(cell);

		for (ValuePair valuePair : list) {
			if ("newValue".equalsIgnoreCase(valuePair.getKey()) || "oldValue".equalsIgnoreCase(valuePair.getKey())) {
				Phrase newPhrase = new Phrase(valuePair.getName());
				cell = new PdfPCell(newPhrase);
				cell.setRowspan(1);
				cell.setBorder(1);
				tableHeader.addCell(cell);
				cell = new PdfPCell(new Phrase((String) valuePair.getValue()));
				cell.setRowspan(1);
				cell.setBorder(1);
				tableHeader.addCell(cell);

			}
		}

		tableTop.addCell(tableHeader);
		tableTop.setSpacingAfter(30); // a blank
										// line
										// after
										// the
										// table
		return tableTop;
	}
}
