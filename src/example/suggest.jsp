<%@ page contentType="text/plain; charset=UTF-8" %><%
    String[] numbers = { "1234.5678.97", "1234.5678.04", "1234.1111.20", "9876.5432.17", "123.45.678.901" };
    for (String number : numbers) {
        if (number.startsWith(request.getParameter("like"))) {
            out.println(number);
        }
    }
%>
