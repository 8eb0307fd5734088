<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://brisaren/commons/nss" prefix="nss" %>
<!DOCTYPE html>
<html>
<head>
    <title>NSS</title>
    <script src="nss/nss.js"></script>
</head>
<body>
<form method="post" action="index.jsp">
    <nss:nss name="numero" jspName="suggest.jsp" avsAutoNbrDigit="3" nssAutoNbrDigit="4" nssMinNbrDigit="1"/>
    <input type="submit" value="OK">
</form>
<p>Submitted: <span id="submitted"><%= String.valueOf(request.getParameter("numero")).replace("&", "&amp;").replace("<", "&lt;") %></span></p>
</body>
</html>
