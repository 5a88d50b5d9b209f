/*
 * Stand-in back office: what the office knows, seeded from data.json and changed by what the
 * app sends. One partner with one unit (route). The unit's "state" is open (a cash is open with
 * the day's route), closed, doclose or reset; "unlinked 0" in the data file leaves it closed and
 * with no phone. An "appVersionActual" above "appVersion" blocks the app. All access goes
 * through BackOffice's lock.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Days between payments for each Pay_frequency code. */
    static final int[] PERIOD = {1, 7, 15, 30, 1};
    static final DateTimeFormatter ROUTE = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");

    // ---- the seed, as data.json holds it
    static final class Seed {
        Partner partner;
        String serverUrl;
        String dropboxToken;
        Location location;
        Unit unit;
        List<Customer> customers = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<EntryType> expenseIncomeTypes = new ArrayList<>();
        List<Entry> expensesToday = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        News news;
        Map<String, String> contract = new LinkedHashMap<>();
    }

    static final class Partner {
        int id;
        String name;
    }

    static final class Location {
        String country_code;
        String country_name;
        String region;
        String city;
    }

    static final class Unit {
        int id;
        String nickName;
        String password;
        String device;
        String state;
        long cashId;
        double initialBalance;
        String useGPS;
        double limitLoanValue;
        double limitExpenseDaily;
        String keyAskOverdueNumPayment;
        String daysNumberMaxLoan;
        double interestRateMin;
        String payFrequencies;
        int maxFees;
        int appVersion;
        int appVersionActual;
        int idCountry;
        Map<String, String> modules = new LinkedHashMap<>();
    }

    static final class Customer {
        long id;
        String name;
        String surName;
        String nickName;
        String document;
        String documentTax = "";
        String reference = "";
        String address;
        String city;
        String neighborhood = "";
        String postalCode = "";
        String phone;
        String celular = "";
        String email = "";
        String key = "";
        String gps = "";
        String pics = "N";
        String visible = "Y";
        int rating;
        int orderIndex;
        Loan loan;
        List<Loan> history = new ArrayList<>();
        double paidToday;
        String notPaidToday;
    }

    static final class Loan {
        long id;
        long product;
        String date;
        double amount;
        double interestRate;
        int payments;
        int frequency;
        int weekDay;
        double paid;
        int paymentsMade;
        String lastPayment;
        String status = "Activo";
        String service = "N";
        List<Movement> movements = new ArrayList<>();

        double finalValue() {
            return Math.round(amount * (1 + interestRate / 100.0));
        }

        double installment() {
            return payments > 0 ? Math.round(finalValue() / payments) : finalValue();
        }
    }

    static final class Movement {
        String date;
        double amount;
        int number;
    }

    static final class Product {
        int id;
        String reference;
        String description;
        String service;
        String withoutInterest;
    }

    static final class EntryType {
        int id;
        String description;
        String type;
    }

    /** An expense, income or withdrawal of the day (TypeOfTran E, I or W). */
    static final class Entry {
        long id;
        long type;
        String description;
        String date;
        double amount;
        String comments = "";
        String kind;
        String keyAuth = "";
        String hasPic = "N";
    }

    static final class Message {
        long id;
        String from;
        String date;
        String text;
        boolean confirmed;
    }

    static final class News {
        String text;
        String type;
    }

    // ---- the running state
    Seed seed;
    /** Loan ids of the open cash's route, in route order; empty while no cash is open. */
    final List<Long> route = new ArrayList<>();
    LocalDateTime cashDate;
    boolean cashConfirmed;
    /** Payment / no-payment records (dtRouteChecked) of the open cash, by loan id. */
    final Map<Long, JsonObject> payments = new LinkedHashMap<>();
    /** Sales (dtClientFull) of the open cash, with the ids the office gave them. */
    final List<JsonObject> sales = new ArrayList<>();
    /** Expenses, incomes and withdrawals (dtExpenIncoChecked) of the open cash, by device _id. */
    final Map<Long, JsonObject> entries = new LinkedHashMap<>();
    final Set<String> usedKeys = new LinkedHashSet<>();
    final List<JsonObject> customerUpdates = new ArrayList<>();
    final List<String> tasks = new ArrayList<>();
    final List<String> closings = new ArrayList<>();
    final List<String> sms = new ArrayList<>();
    final List<Long> photoCustomers = new ArrayList<>();
    final List<String> calls = new ArrayList<>();
    final List<String> pixLinks = new ArrayList<>();
    /** Keys ("key n") and messages ("message n") handed to the phone: each is handed once. */
    final Set<String> handed = new LinkedHashSet<>();
    String seller;
    boolean contractConfirmed;
    long nextId;

    void load(String path) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        }
        route.clear();
        payments.clear();
        sales.clear();
        entries.clear();
        usedKeys.clear();
        customerUpdates.clear();
        tasks.clear();
        closings.clear();
        sms.clear();
        photoCustomers.clear();
        calls.clear();
        pixLinks.clear();
        handed.clear();
        seller = null;
        contractConfirmed = false;
        cashConfirmed = false;
        cashDate = null;
        nextId = 1000;
        for (Customer c : seed.customers) {
            nextId = Math.max(nextId, c.id);
            if (c.loan != null) nextId = Math.max(nextId, c.loan.id);
            for (Loan l : c.history) nextId = Math.max(nextId, l.id);
            if (c.loan != null && c.loan.movements.isEmpty()) installments(c.loan);
        }
        if ("open".equals(seed.unit.state)) {
            openCash(seed.unit.cashId);
        } else if ("unlinked 0".equals(seed.unit.state)) {
            seed.unit.device = null;
            seed.unit.state = "closed";
        }
    }

    // ---- the route's life

    /** The office opens the day: a new cash with the unit's current loans as its route. */
    void openCash(long cashId) {
        Unit u = seed.unit;
        u.cashId = cashId > 0 ? cashId : u.cashId + 1;
        u.state = "open";
        cashDate = LocalDateTime.now();
        cashConfirmed = false;
        route.clear();
        payments.clear();
        sales.clear();
        entries.clear();
        for (Customer c : seed.customers) {
            if (c.loan != null && c.loan.paid < c.loan.finalValue()) route.add(c.loan.id);
        }
    }

    /** Closes the open cash; today's seeded payments and expenses become part of the loans' past. */
    void closeCash(String how) {
        Unit u = seed.unit;
        closings.add(u.cashId + "|" + how + "|" + Math.round(balance()));
        for (Customer c : seed.customers) {
            if (c.loan != null && c.paidToday > 0 && !payments.containsKey(c.loan.id)) {
                pay(c.loan, c.paidToday, 1, now());
            }
            c.paidToday = 0;
            c.notPaidToday = null;
        }
        seed.expensesToday.clear();
        route.clear();
        payments.clear();
        sales.clear();
        entries.clear();
        cashConfirmed = false;
        u.state = "closed";
    }

    boolean isOpen() {
        return "open".equals(seed.unit.state);
    }

    // ---- lookups

    Customer customer(long id) {
        for (Customer c : seed.customers) if (c.id == id) return c;
        return null;
    }

    Customer customerOfLoan(long loanId) {
        for (Customer c : seed.customers) {
            if (c.loan != null && c.loan.id == loanId) return c;
            for (Loan l : c.history) if (l.id == loanId) return c;
        }
        return null;
    }

    Loan loan(long loanId) {
        Customer c = customerOfLoan(loanId);
        if (c == null) return null;
        if (c.loan != null && c.loan.id == loanId) return c.loan;
        for (Loan l : c.history) if (l.id == loanId) return l;
        return null;
    }

    /** The unused keys not handed to the phone yet, now marked handed. */
    List<String> handKeys() {
        List<String> free = new ArrayList<>();
        for (String k : seed.keys) if (!usedKeys.contains(k) && handed.add("key " + k)) free.add(k);
        return free;
    }

    // ---- what the app sends

    /** A payment or no-payment record (dtRouteChecked); a resent record replaces the earlier one. */
    void takePayment(JsonObject rec) {
        long loanId = rec.get("idLoan").getAsLong();
        Loan loan = loan(loanId);
        JsonObject before = payments.put(loanId, rec);
        if (loan != null) {
            if (before != null) unpay(loan, amountOf(before), quotas(before));
            double amount = amountOf(rec);
            if (amount > 0) {
                pay(loan, amount, quotas(rec), text(rec, "DateofPayment"));
            }
        }
        useKey(text(rec, "keyAuth"));
    }

    /** The payments a seeded loan has had: its installments, one a period from its date. */
    private static void installments(Loan l) {
        double left = l.paid;
        LocalDateTime date = LocalDateTime.parse(l.date, SQL);
        for (int n = 1; n <= l.paymentsMade && left > 0; n++) {
            Movement m = new Movement();
            m.number = n;
            m.amount = n == l.paymentsMade ? left : Math.min(left, l.installment());
            m.date = (n == l.paymentsMade ? LocalDateTime.parse(l.lastPayment, SQL)
                    : date.plusDays((long) n * PERIOD[Math.max(0, Math.min(4, l.frequency))])).format(SQL);
            left -= m.amount;
            l.movements.add(m);
        }
    }

    /** The quotas a payment record (dtRouteChecked) pays: its Paymentnumber, 0 for one by value. */
    private static int quotas(JsonObject rec) {
        return rec.has("Paymentnumber") ? rec.get("Paymentnumber").getAsInt() : 0;
    }

    private void pay(Loan loan, double amount, int quotas, String date) {
        loan.paid += amount;
        loan.paymentsMade += quotas;
        loan.lastPayment = date.isEmpty() ? now() : date;
        Movement m = new Movement();
        m.date = loan.lastPayment;
        m.amount = amount;
        m.number = loan.paymentsMade;
        loan.movements.add(m);
        if (loan.paid >= loan.finalValue()) loan.status = "Pagado";
    }

    private void unpay(Loan loan, double amount, int quotas) {
        if (amount <= 0) return;
        loan.paid -= amount;
        loan.paymentsMade -= quotas;
        if (!loan.movements.isEmpty()) loan.movements.remove(loan.movements.size() - 1);
        loan.status = "Activo";
    }

    /** A new sale (dtClientFull): a new customer, or a new loan for a known one. Returns "customer,loan". */
    String takeSale(JsonObject sale) {
        long customerId = sale.has("id_Customer") ? sale.get("id_Customer").getAsLong() : 0;
        Customer c = customerId > 0 ? customer(customerId) : null;
        if (c == null) {
            c = new Customer();
            c.id = ++nextId;
            seed.customers.add(c);
        } else if (c.loan != null) {
            c.history.add(0, c.loan);
        }
        // A renewal sends some fields blank (document, address, city): the stored values stay.
        c.name = orStored(sale, "Name", c.name);
        c.surName = orStored(sale, "SurName", c.surName);
        c.nickName = orStored(sale, "NickName", c.nickName);
        c.document = orStored(sale, "Document_id", c.document);
        c.documentTax = orStored(sale, "Document_Tax", c.documentTax);
        c.reference = orStored(sale, "Reference", c.reference);
        c.address = orStored(sale, "Address", c.address);
        c.city = orStored(sale, "City", c.city);
        c.neighborhood = orStored(sale, "Neighborhood", c.neighborhood);
        c.postalCode = orStored(sale, "PostalCode", c.postalCode);
        c.phone = orStored(sale, "Telephone", c.phone);
        c.celular = orStored(sale, "Celular", c.celular);
        c.email = orStored(sale, "email", c.email);
        c.key = orStored(sale, "NewKeys_id", c.key);
        Loan l = new Loan();
        l.id = ++nextId;
        l.product = sale.has("id_Product") ? sale.get("id_Product").getAsLong() : 0;
        l.date = now();
        l.lastPayment = l.date;
        l.amount = sale.get("Amount").getAsDouble();
        l.interestRate = sale.get("Interest_rate").getAsDouble();
        l.payments = sale.get("Payment_Number").getAsInt();
        l.frequency = sale.get("Pay_frequency").getAsInt();
        l.weekDay = sale.has("WeekDay_Collect") ? sale.get("WeekDay_Collect").getAsInt() : 0;
        l.service = text(sale, "Service").isEmpty() ? "N" : text(sale, "Service");
        c.loan = l;
        sale.addProperty("id_Customer", c.id);
        sale.addProperty("id_Loan", l.id);
        sales.add(sale);
        useKey(text(sale, "KeyAuth"));
        return c.id + "," + l.id;
    }

    private static String orStored(JsonObject sale, String field, String stored) {
        String value = text(sale, field);
        return value.isEmpty() && stored != null ? stored : value;
    }

    /** A customer's changed data (dtClientFull); returns the customer id, or 0 if unknown. */
    long takeCustomerUpdate(JsonObject data) {
        Customer c = customer(data.get("id_Customer").getAsLong());
        if (c == null) return 0;
        customerUpdates.add(data);
        if (!text(data, "Name").isEmpty()) c.name = text(data, "Name");
        if (!text(data, "SurName").isEmpty()) c.surName = text(data, "SurName");
        if (!text(data, "NickName").isEmpty()) c.nickName = text(data, "NickName");
        if (!text(data, "Address").isEmpty()) c.address = text(data, "Address");
        if (!text(data, "City").isEmpty()) c.city = text(data, "City");
        if (!text(data, "Neighborhood").isEmpty()) c.neighborhood = text(data, "Neighborhood");
        if (!text(data, "Telephone").isEmpty()) c.phone = text(data, "Telephone");
        if (!text(data, "Celular").isEmpty()) c.celular = text(data, "Celular");
        if (!text(data, "email").isEmpty()) c.email = text(data, "email");
        if (!text(data, "Document_id").isEmpty()) c.document = text(data, "Document_id");
        if (!text(data, "NewKeys_id").isEmpty()) c.key = text(data, "NewKeys_id");
        return c.id;
    }

    void takeEntry(JsonObject e) {
        entries.put(e.get("_id").getAsLong(), e);
        useKey(text(e, "keyAuth"));
    }

    /** Marks an authorisation key used: the key itself or one derived from it for an amount. */
    void useKey(String key) {
        if (key.isEmpty()) return;
        usedKeys.add(key);
    }

    // ---- what the office computes

    /** The balance of the open cash, as the app computes it from the same records. */
    double balance() {
        double total = seed.unit.initialBalance;
        for (Customer c : seed.customers) {
            if (c.loan != null && c.paidToday > 0 && !payments.containsKey(c.loan.id)) total += c.paidToday;
        }
        for (JsonObject p : payments.values()) total += amountOf(p);
        for (JsonObject s : sales) {
            if (!"Y".equals(text(s, "Service"))) total -= s.get("Amount").getAsDouble();
        }
        for (Entry e : seed.expensesToday) total += signed(e.kind, e.amount);
        for (JsonObject e : entries.values()) total += signed(text(e, "TypeOfTran"), e.get("Amount").getAsDouble());
        return total;
    }

    /** The route rows the office knows as synchronised: today's paid and unpaid, the records sent, the sales. */
    int syncedRows() {
        Set<Long> loans = new LinkedHashSet<>(payments.keySet());
        for (Customer c : seed.customers) {
            if (c.loan != null && route.contains(c.loan.id) && (c.paidToday > 0 || c.notPaidToday != null)) {
                loans.add(c.loan.id);
            }
        }
        for (JsonObject s : sales) loans.add(s.get("id_Loan").getAsLong());
        return loans.size();
    }

    private static double signed(String kind, double amount) {
        return "I".equals(kind) ? amount : -amount;
    }

    static double amountOf(JsonObject rec) {
        return rec.has("TAmountpaid") ? rec.get("TAmountpaid").getAsDouble() : 0;
    }

    static int daysOverdue(Loan l) {
        int days = PERIOD[Math.max(0, Math.min(4, l.frequency))];
        long elapsed = Duration.between(LocalDateTime.parse(l.date, SQL), LocalDateTime.now()).toDays();
        long due = Math.min(l.payments, elapsed / days);
        return (int) Math.max(0, (due - l.paymentsMade) * days);
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        return LocalDateTime.now().format(SQL);
    }

    static String routeDate(String sqlDate) {
        return LocalDateTime.parse(sqlDate, SQL).format(ROUTE);
    }

    static JsonObject list(String key, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add(key, rows);
        return o;
    }
}
