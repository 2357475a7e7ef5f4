/*
 * Holds one year's budget figures as strings, exactly as given. The setters use income, expense
 * and cost names. The getters expose these as budget and realization pairs for revenue, expense
 * and financing. The year is written but no getter here returns it.
 */
package unnamed;

/**
 * Budget summary of one year; the getters read it as revenue, expense and financing figures.
 */
public class ApbdSummary {

    private String year;
    private String income;
    private String incomeRealization;
    private String expense;
    private String expenseRealization;
    /**
     * Read back as the financing budget by getFinancingBudget; costRealization is likewise the
     * financing realization.
     */
    private String cost;
    private String costRealization;

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the income field.
     */
    public String getRevenueBudget() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getRevenueRealization() {
        return incomeRealization;
    }

    public void setIncomeRealization(String incomeRealization) {
        this.incomeRealization = incomeRealization;
    }

    public String getExpenseBudget() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getExpenseRealization() {
        return expenseRealization;
    }

    public void setExpenseRealization(String expenseRealization) {
        this.expenseRealization = expenseRealization;
    }

    public String getFinancingBudget() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getFinancingRealization() {
        return costRealization;
    }

    public void setCostRealization(String costRealization) {
        this.costRealization = costRealization;
    }
}
