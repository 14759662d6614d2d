/*
 * Uses the same ordering as FileNameSuffixComparator: the three characters before the last four,
 * compared as strings, so "a007.pdf" comes before "b010.pdf" whatever precedes them.
 */
package paperwork.scanner.photo;

import java.util.Comparator;

class PageSuffixComparator implements Comparator{
	final EditPDFActivity activity;
	PageSuffixComparator(EditPDFActivity activity){
		this.activity=activity;
	}
	
    public int compareTrailingDigits(String string1, String string2){       
        return string1.substring(string1.length()-7, string1.length()-4).compareTo(string2.substring(string2.length()-7, string2.length()-4));    
    }
    
	@Override
	public int compare(Object string1, Object string2) {
		return compareTrailingDigits((String)string1, (String)string2);
	}
}
