/*
 * Orders document names numerically when both have the form "New Document(n)" and otherwise
 * compares them case-insensitively.
 */
package paperwork.scanner.photo;

import java.util.Comparator;

class DocumentNameComparator implements Comparator{
	final EditPDFActivity activity;
	DocumentNameComparator(EditPDFActivity activity){
		this.activity=activity;
	}
	
    public int compareDocumentNumber(String fileName1, String fileName2){
    	if(fileName1.matches("New Document\\(\\d{1,5}\\)")&&fileName2.matches("New Document\\(\\d{1,5}\\)")){
	    	// Index 13 is the first digit after "New Document(", so "New Document(3)" sorts before
	    	// "New Document(12)" because 3 - 12 is negative, unlike plain string order.
	    	int num1 = Integer.parseInt(fileName1.substring(13,fileName1.length()-1));
	    	int num2 = Integer.parseInt(fileName2.substring(13,fileName2.length()-1));
	    	return num1-num2;
    	}else{
    		return fileName1.toLowerCase().compareTo(fileName2.toLowerCase());
    	}
    }
    
	@Override
	public int compare(Object file1, Object file2) {
		return compareDocumentNumber((String)file1, (String)file2);
	}
}
