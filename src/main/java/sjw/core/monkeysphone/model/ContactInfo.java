/*
 * Plain name-and-email record shown through the search and summary interfaces; findMatch returns
 * the email whatever the keyword is.
 */
package sjw.core.monkeysphone.model;

public class ContactInfo implements KeywordSearchable, PlanSummary2 {
    private String name;
    private String email;

    public void setName(String value) {
        this.name = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    @Override
    public String findMatch(String keyword) {
        return email;
    }

    public String getPrimaryName(){
        return name;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public String getSecondaryEmail(){
        return email;
    }

    @Override
    public String getDescription() {
        return email;
    }

    /**
     * The index, date and total are fixed placeholder values because this record has no such data.
     */
    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getDate() {
        return "0000-00-00";
    }

    @Override
    public int getTotal() {
        return 0;
    }
}
