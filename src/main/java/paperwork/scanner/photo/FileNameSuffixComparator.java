/*
 * Orders file names by the three characters just before their last four, so "x005.jpg" comes
 * before "x012.jpg". The comparison is by string, so the digits must be zero-padded, and a name
 * shorter than seven characters makes substring throw.
 */
package paperwork.scanner.photo;

import java.util.Comparator;

class FileNameSuffixComparator implements Comparator{
	final EditPDFActivity activity;
	FileNameSuffixComparator(EditPDFActivity activity){
		this.activity=activity;
	}
	
    public int comparePageNumber(String fileName1, String fileName2){       
        return fileName1.substring(fileName1.length()-7, fileName1.length()-4).compareTo(fileName2.substring(fileName2.length()-7, fileName2.length()-4));    
    }
    
	@Override
	public int compare(Object file1, Object file2) {
		return comparePageNumber((String)file1, (String)file2);
	}
}
